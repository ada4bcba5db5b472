/*
 * Starts the stub Fabric game with no textures. It checks that the client entrypoint creates the
 * config, and that the toggle key flips enabled, reports the change on the action bar and saves
 * it.
 */
package me.adda.voxelparticles.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.adda.voxelparticles.TestGame;
import me.adda.voxelparticles.VoxelParticles;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void toggleKeyTurnsTheModOffAndOnAndSaves() throws IOException {
        TestGame.deleteConfig();
        class_310 client = FabricLoader.launch(Path.of("no-textures"));
        assertTrue(Files.exists(TestGame.CONFIG), "the client entrypoint created the config");
        assertTrue(VoxelParticles.config().enabled);

        // The "key" command only records the press, so nothing prints and enabled holds until a
        // "tick" runs the end-tick listeners.
        String off = TestGame.printed(() -> Main.command(client, "key"));
        assertEquals("", off, "a press is consumed at the next tick");
        assertTrue(VoxelParticles.config().enabled);
        off = TestGame.printed(() -> Main.command(client, "tick"));
        assertEquals("[action bar] Voxel particles: off", off.strip());
        assertFalse(TestGame.savedConfig().get("enabled").getAsBoolean());

        // The second tick finds no press pending, so exactly one message is expected.
        String on = TestGame.printed(() -> {
            Main.command(client, "key");
            Main.command(client, "tick");
            Main.command(client, "tick");
        });
        assertEquals("[action bar] Voxel particles: on", on.strip());
        assertTrue(TestGame.savedConfig().get("enabled").getAsBoolean());
    }
}
