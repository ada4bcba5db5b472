/*
 * Starts the stub Forge game twice, first as a dedicated server and then as a client. The server
 * start must create no config, register no key and offer no config screen factory. The client
 * start must do all three, toggle only on END client ticks, and build a VoxelConfigScreen that
 * returns to its parent when closed.
 */
package me.adda.voxelparticles.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.adda.voxelparticles.TestGame;
import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.gui.VoxelConfigScreen;

import net.minecraft.class_437;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Runs in a fixed order so that the dedicated-server start comes before the client start; both
 * delete and then check the same config file.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ForgeStartTest {
    private static String tick(TickEvent.Phase phase) {
        // Posts one ClientTickEvent on the Forge event bus and returns what the handlers printed,
        // trimmed, so an empty string means nothing reacted.
        return TestGame.printed(() -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase))).strip();
    }

    @Test
    @Order(1)
    void dedicatedServerInitialisesNothing() throws IOException {
        TestGame.deleteConfig();
        Minecraft minecraft = ModLoader.launch(Path.of("no-textures"), Dist.DEDICATED_SERVER);
        assertFalse(Files.exists(TestGame.CONFIG));
        assertTrue(minecraft.field_1690.keys.isEmpty());
        assertNull(ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class));
    }

    @Test
    @Order(2)
    void clientRegistersTheKeyTogglesOnEndTicksAndOffersTheConfigScreen() throws IOException {
        TestGame.deleteConfig();
        Minecraft minecraft = ModLoader.launch(Path.of("no-textures"), Dist.CLIENT);
        assertTrue(Files.exists(TestGame.CONFIG));
        assertEquals(1, minecraft.field_1690.keys.size());
        assertEquals("key.voxelparticles.toggle", minecraft.field_1690.keys.get(0).getName());

        // The press stays pending through the START phase and is consumed by the END phase.
        minecraft.field_1690.keys.get(0).press();
        assertEquals("", tick(TickEvent.Phase.START), "the START phase is ignored");
        assertEquals("[action bar] Voxel particles: off", tick(TickEvent.Phase.END));
        assertFalse(VoxelParticles.config().enabled);
        assertFalse(TestGame.savedConfig().get("enabled").getAsBoolean());

        // Any screen serves as the parent; a VoxelConfigScreen over null is used here.
        class_437 parent = new VoxelConfigScreen(null);
        class_437 screen = ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class)
            .screenFunction().apply(minecraft, parent);
        assertTrue(screen instanceof VoxelConfigScreen);
        minecraft.method_1507(screen);
        screen.method_25419();
        assertSame(parent, minecraft.screen, "closing returns to the given parent");
    }
}
