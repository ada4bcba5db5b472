/*
 * Connects the shared VoxelParticles toggle and config to Forge on the client. init adds a
 * key-mapping listener on the mod bus and a tick listener on the game bus, and registers a
 * config-screen factory. At the end of each client tick, the handler flips the setting once per
 * key trigger and reports the new state.
 */
package me.adda.voxelparticles.forge;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.gui.VoxelConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Client-only wiring for the Forge loader: key binding, tick handler, config screen. */
final class VoxelParticlesClient {

    private VoxelParticlesClient() {}

    private static final int UNBOUND = -1;

    private static final KeyMapping TOGGLE =
            new KeyMapping("key.voxelparticles.toggle", UNBOUND, "key.categories.misc");

    static void init() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Key mappings are added through this mod-bus event, so TOGGLE is registered later by
        // registerKeys.
        modBus.addListener(VoxelParticlesClient::registerKeys);

        MinecraftForge.EVENT_BUS.addListener(VoxelParticlesClient::onClientTick);

        // Registers the extension point so the mods screen's "Config" button opens our screen.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new VoxelConfigScreen(parent)));
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases; keeping only END runs the loop once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Loops while this call returns true, flipping the setting once for each true result.
        while (TOGGLE.m_90859_()) {
            VoxelParticles.toggle();
            Minecraft minecraft = Minecraft.m_91087_();
            // The toggle has already been applied; only the message is skipped when this field is
            // null.
            if (minecraft.f_91074_ != null) {
                // enabled is read after toggling, so the chosen translation key matches the new
                // state.
                minecraft.f_91074_.m_5661_(Component.m_237115_(VoxelParticles.config().enabled
                        ? "voxelparticles.toggle.on" : "voxelparticles.toggle.off"), true);
            }
        }
    }
}
