/*
 * Client entry point: loads VoxelParticles with the loader's config directory, registers a toggle
 * key binding, and after every client tick toggles the mod once per press, then shows the new
 * state to the player.
 */
package me.adda.voxelparticles.fabric;

import me.adda.voxelparticles.VoxelParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@SuppressWarnings("unused")
public final class VoxelParticlesClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        VoxelParticles.init(FabricLoader.getInstance().getConfigDir());

        class_304 toggle = KeyBindingHelper.registerKeyBinding(
            new class_304("key.voxelparticles.toggle", class_3675.field_16237.method_1444(), "key.categories.misc"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press since the last tick, so two quick presses toggle twice.
            while (toggle.method_1436()) {
                VoxelParticles.toggle();
                // Without a player only the message is skipped; the toggle itself still applies.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43471(VoxelParticles.config().enabled
                            ? "voxelparticles.toggle.on" : "voxelparticles.toggle.off"), true);
                }
            }
        });
    }
}
