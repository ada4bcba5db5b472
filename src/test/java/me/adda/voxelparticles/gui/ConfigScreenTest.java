/*
 * Drives the config screen through the stub Fabric client's text commands. "config" opens the
 * screen through Mod Menu's factory and returns its printed text, "click" switches tabs, "set"
 * edits an option and "close" saves. The test checks each tab's option keys, that edits reach
 * VoxelParticles.config at once, that only shape settings raise the shape generation, and that
 * closing writes the file.
 */
package me.adda.voxelparticles.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import me.adda.voxelparticles.TestGame;
import me.adda.voxelparticles.VoxelParticles;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_4667;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    /**
     * Reads the option list of the screen now open, which is cast to class_4667, and strips the
     * shared voxelparticles.config. prefix from each key.
     */
    private static List<String> options(class_310 client) {
        return ((class_4667) client.screen).field_51824.options.stream()
            .map(option -> option.key().substring("voxelparticles.config.".length())).toList();
    }

    @Test
    void tabsShowTheirOptionsEditsApplyLiveAndCloseSaves() throws IOException {
        TestGame.deleteConfig();
        class_310 client = FabricLoader.launch(Path.of("no-textures"));
        String general = Main.command(client, "config");
        assertTrue(client.screen instanceof VoxelConfigScreen, "Mod Menu's factory builds the screen");
        assertTrue(general.startsWith("Voxel Particles\n[General] (inert) [Block] [Item] [Particle]\n"), general);
        assertEquals(List.of("enabled", "lod_distance", "max_resolution"), options(client));
        assertTrue(general.contains("Voxel distance: 64 blocks  (voxelparticles.config.lod_distance.tooltip)"));
        assertTrue(Main.command(client, "set", "lod_distance", "0").contains("Voxel distance: Unlimited"));
        // A slider value of 3 gives 24 blocks and 0 gives Unlimited, so the stored distance is not
        // the raw slider value.
        assertTrue(Main.command(client, "set", "lod_distance", "3").contains("Voxel distance: 24 blocks"));
        assertEquals(24f, VoxelParticles.config().lodDistance);

        String block = Main.command(client, "click", "block");
        assertTrue(block.contains("[General] [Block] (inert) [Item] [Particle]"), block);
        assertEquals(List.of("category_enabled", "motion", "motion_speed", "depth", "shading", "tumble_debris"),
            options(client));
        int generation = VoxelParticles.shapeGeneration();
        // Shading 40 is stored as 0.4 and depth 25 as 2.5; only the depth edit raises the
        // generation.
        Main.command(client, "set", "shading", "40");
        assertEquals(0.4f, VoxelParticles.config().blocks.shading);
        assertEquals(generation, VoxelParticles.shapeGeneration());
        Main.command(client, "set", "depth", "25");
        assertEquals(2.5f, VoxelParticles.config().blocks.depth);
        assertEquals(generation + 1, VoxelParticles.shapeGeneration());

        // The particle tab has no tumble_debris option, unlike the block tab.
        Main.command(client, "click", "particle");
        assertEquals(List.of("category_enabled", "motion", "motion_speed", "depth", "shading"), options(client));
        Object particleTab = client.screen;
        Main.command(client, "click", "particle");
        assertSame(particleTab, client.screen, "the open tab's button is inert");
        Main.command(client, "set", "motion", "TUMBLE");
        // Closing must save every edit made in the session, including the block depth set two tabs
        // earlier.
        assertEquals("closed", Main.command(client, "close"));
        assertEquals("TUMBLE", TestGame.savedConfig().getAsJsonObject("particles").get("motion").getAsString());
        assertEquals(2.5, TestGame.savedConfig().getAsJsonObject("blocks").get("depth").getAsDouble());
    }
}
