/*
 * Keeps the mod's one live config and a shape generation counter in static state that the rest of
 * the mod reads. init should run first, since it sets the file path and loads the config; before
 * it, config() returns defaults and saveConfig writes nothing. onConfigChanged sanitizes the
 * config and increments the counter only when the shape key differs from the last recorded one.
 */
package me.adda.voxelparticles;

import java.nio.file.Path;

import me.adda.voxelparticles.config.VoxelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VoxelParticles {
    public static final String MOD_ID = "voxelparticles";
    public static final Logger LOG = LoggerFactory.getLogger("VoxelParticles");

    private static VoxelConfig config = new VoxelConfig();
    private static Path configPath;
    private static int shapeGeneration;
    /**
     * Last recorded shapeKey, set by init and replaced in onConfigChanged whenever the key
     * differs.
     */
    private static String shapeKey = "";

    private VoxelParticles() {}

    public static void init(Path configDir) {
        configPath = configDir.resolve("voxelparticles.json");
        config = VoxelConfig.load(configPath);
        shapeKey = config.shapeKey();
        LOG.info("Voxel Particles loaded");
    }

    public static VoxelConfig config() {
        return config;
    }

    /** Bumps whenever the shape-affecting config changes, so meshes know to rebuild. */
    public static int shapeGeneration() {
        return shapeGeneration;
    }

    /** Setting values were edited in place: sanitize and rebuild meshes only if the shape changed. */
    public static void onConfigChanged() {
        config.sanitize();
        String key = config.shapeKey();
        if (!key.equals(shapeKey)) {
            shapeKey = key;
            // AtlasCaches compares its stored value with this counter and clears its meshes on a
            // mismatch.
            shapeGeneration++;
        }
    }

    public static void saveConfig() {
        if (configPath != null) {
            config.save(configPath);
        }
    }

    public static void toggle() {
        // enabled is not part of shapeKey, so toggling still sanitizes and saves but never bumps
        // the generation.
        config.enabled = !config.enabled;
        onConfigChanged();
        saveConfig();
    }
}
