/*
 * Tests VoxelConfig loading from a JSON file in a JUnit temporary folder. A missing file is
 * written with defaults, a malformed one gives defaults but is left as it was, and out-of-range or
 * null values are clamped or reset and then saved back. It also checks exclusion globs, and which
 * edits raise the shape generation counter that VoxelParticles.onConfigChanged keeps.
 */
package me.adda.voxelparticles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.adda.voxelparticles.VoxelParticles;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoxelConfigTest {
    @TempDir
    Path dir;

    /**
     * Reads the file from disk on every call, so assertions see what load actually wrote.
     */
    private JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("voxelparticles.json"))).getAsJsonObject();
    }

    @Test
    void missingFileIsCreatedWithDefaults() throws IOException {
        VoxelConfig config = VoxelConfig.load(dir.resolve("voxelparticles.json"));
        assertEquals(3f, config.blocks.depth);
        assertEquals(3.0, saved().getAsJsonObject("blocks").get("depth").getAsDouble());
        assertEquals(64.0, saved().get("lodDistance").getAsDouble());
    }

    @Test
    void malformedFileGivesDefaultsAndIsKept() throws IOException {
        // The truncated JSON cannot parse, so enabled is expected to stay at its default true and
        // the file's text to be unchanged.
        Files.writeString(dir.resolve("voxelparticles.json"), "{ \"enabled\": false, ");
        VoxelConfig config = VoxelConfig.load(dir.resolve("voxelparticles.json"));
        assertTrue(config.enabled);
        assertEquals("{ \"enabled\": false, ", Files.readString(dir.resolve("voxelparticles.json")));
    }

    @Test
    void outOfRangeValuesAreClampedAndWrittenBack() throws IOException {
        // Every value is out of range: maxResolution 500 becomes 64, lodDistance -3 becomes 0,
        // depth 9 becomes 4, shading 2 becomes 1 and motionSpeed -1 becomes 0. The null motion and
        // items fall back to SWAY and to default settings with depth 1.
        Files.writeString(dir.resolve("voxelparticles.json"), "{\"maxResolution\": 500, \"lodDistance\": -3,"
            + " \"blocks\": {\"depth\": 9, \"shading\": 2, \"motionSpeed\": -1, \"motion\": null}, \"items\": null}");
        VoxelConfig config = VoxelConfig.load(dir.resolve("voxelparticles.json"));
        assertEquals(64, config.maxResolution);
        assertEquals(0f, config.lodDistance);
        assertEquals(4f, config.blocks.depth);
        assertEquals(1f, config.blocks.shading);
        assertEquals(0f, config.blocks.motionSpeed);
        assertEquals(VoxelConfig.Motion.SWAY, config.blocks.motion);
        assertEquals(1f, config.items.depth);
        assertEquals(64, saved().get("maxResolution").getAsInt());
        assertEquals(4.0, saved().getAsJsonObject("blocks").get("depth").getAsDouble());
    }

    @Test
    void exclusionGlobsMatchWholeIdsIgnoringCase() {
        VoxelConfig config = new VoxelConfig();
        config.excludedSprites.add("mod:a.b");
        // The test calls sanitize between adding a pattern and querying, so the added pattern is
        // in effect for the checks below.
        config.sanitize();
        // Only mod:a.b was added, so these two ids must be caught by the default list. Case is
        // ignored, but a pattern must cover the whole id, as flashy and sweep show.
        assertTrue(config.isExcluded("MINECRAFT:Sweep_Attack"));
        assertTrue(config.isExcluded("minecraft:flash"));
        assertFalse(config.isExcluded("minecraft:flashy"));
        assertFalse(config.isExcluded("minecraft:sweep"));
        assertTrue(config.isExcluded("mod:a.b"));
        assertFalse(config.isExcluded("mod:axb"), "a dot is not a wildcard");
    }

    @Test
    void onlyShapeEditsBumpTheShapeGeneration() {
        // init is given the temporary folder; the test then uses the live config and the
        // generation counter held by VoxelParticles.
        VoxelParticles.init(dir);
        VoxelConfig config = VoxelParticles.config();
        int generation = VoxelParticles.shapeGeneration();
        // Shading, motion and motion speed are not shape settings, so these three edits together
        // leave the generation as it was.
        config.blocks.shading = 0.5f;
        config.items.motion = VoxelConfig.Motion.SPIN;
        config.particles.motionSpeed = 2f;
        VoxelParticles.onConfigChanged();
        assertEquals(generation, VoxelParticles.shapeGeneration());

        // Depth, maxResolution and the exclusion list each count as shape edits: each
        // onConfigChanged after one of them raises the generation by exactly one.
        config.items.depth = 2f;
        VoxelParticles.onConfigChanged();
        assertEquals(generation + 1, VoxelParticles.shapeGeneration());
        config.maxResolution = 8;
        VoxelParticles.onConfigChanged();
        assertEquals(generation + 2, VoxelParticles.shapeGeneration());
        config.excludedSprites.add("minecraft:block/*");
        VoxelParticles.onConfigChanged();
        assertEquals(generation + 3, VoxelParticles.shapeGeneration());
        // The glob added before onConfigChanged is already applied, with no separate sanitize
        // call.
        assertTrue(config.isExcluded("minecraft:block/stone"));
    }
}
