/*
 * Renders particles through the stub Fabric client with Main.render, which returns each particle's
 * vertex count and bounding box. The tests check when the mod draws a voxel mesh and when it falls
 * back to a flat four-vertex quad. Textures are written as PNGs into a temporary folder before
 * launch, and before each test the config is reset and the particle list cleared. The guard test
 * is ordered last, because a tripped RenderGuard makes particles draw flat.
 */
package me.adda.voxelparticles.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.adda.voxelparticles.TestGame;
import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.config.VoxelConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_9799;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Particles rendered through the game's method_3074, which the mod's mixins hook. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ParticleRenderTest {
    /**
     * An opaque colour (alpha FF) for every filled pixel; 0 marks a clear pixel.
     */
    private static final int SOLID = 0xFF30A030;

    @TempDir
    static Path textures;
    private static class_310 client;

    /** Block sprites at {@code size} px: "holes" has one clear pixel in the debris quarter, "glass" a clear quarter. */
    private static void blockTextures(int size) throws IOException {
        // Shapes are drawn on a 16×16 grid scaled by size / 16, so at 32 px the clear pixel at (5,
        // 5) becomes a 2×2 block and the shapes stay the same.
        int scale = size / 16;
        TestGame.png(textures.resolve("block/holes.png"), size, (x, y) -> x / scale == 5 && y / scale == 5 ? 0 : SOLID);
        // Only pixel (0, 0) is opaque; the quarter a particle samples is expected to be wholly
        // clear.
        TestGame.png(textures.resolve("block/glass.png"), size, (x, y) -> x + y == 0 ? SOLID : 0);
        TestGame.png(textures.resolve("block/change.png"), size, (x, y) -> SOLID);
    }

    @BeforeAll
    static void start() throws Exception {
        blockTextures(16);
        TestGame.png(textures.resolve("item/apple.png"), 16, (x, y) -> SOLID);
        TestGame.png(textures.resolve("particle/spark.png"), 8, (x, y) -> SOLID);
        TestGame.deleteConfig();
        client = FabricLoader.launch(textures);
        particle("terrain", "block/holes", 0, 0, -2);
        render(0); // loads the render path; a slow first frame may trip the guard for a while
        // Tests that expect voxel meshes would get flat quads while the guard is tripped, so wait
        // for it to clear.
        while (RenderGuard.tripped()) {
            Thread.sleep(100);
        }
    }

    @BeforeEach
    void defaults() {
        // The game and config live across tests, so each test starts from one baseline: every
        // category on, BILLBOARD motion (no movement between frames), depth and shading 1, and the
        // default exclusion list copied from a fresh VoxelConfig.
        VoxelConfig config = VoxelParticles.config();
        config.enabled = true;
        config.lodDistance = 64;
        config.excludedSprites = new ArrayList<>(new VoxelConfig().excludedSprites);
        for (VoxelConfig.Category category : VoxelConfig.Category.values()) {
            VoxelConfig.Settings settings = config.settings(category);
            settings.enabled = true;
            settings.motion = VoxelConfig.Motion.BILLBOARD;
            settings.tumbleDebris = false;
            settings.depth = 1;
            settings.shading = 1;
        }
        VoxelParticles.onConfigChanged();
        client.particles.clear();
    }

    private static void particle(String kind, String sprite, double x, double y, double z) {
        Main.command(client, "particle", kind, "minecraft:" + sprite, "" + x, "" + y, "" + z);
    }

    /** Per particle: vertex count, min x y z, max x y z; drawn twice, so a mesh held back by the build budget is built. */
    private static List<float[]> render(float partialTicks) throws InterruptedException {
        Thread.sleep(20);
        Main.render(client, partialTicks);
        Thread.sleep(20);
        return Main.render(client, partialTicks);
    }

    /**
     * Clears first so index 0 is this particle; 4 vertices means a flat quad.
     */
    private static int vertices(String kind, String sprite, double z) throws InterruptedException {
        client.particles.clear();
        particle(kind, sprite, 0, 0, z);
        return (int) render(0).get(0)[0];
    }

    private static float depth(float[] bounds) {
        return bounds[6] - bounds[3];
    }

    @Test
    void debrisIsDrawnAsVoxelsAndFlatWhenToggledOff() throws InterruptedException {
        particle("terrain", "block/holes", 0, 0, -2);
        float[] voxels = render(0).get(0);
        // More than four vertices and some thickness in z means a voxel mesh; the second toggle
        // restores enabled for later tests.
        assertTrue(voxels[0] > 4);
        assertTrue(depth(voxels) > 0.01f);
        VoxelParticles.toggle();
        assertEquals(4, (int) render(0).get(0)[0]);
        VoxelParticles.toggle();
    }

    @Test
    void eachCategoryHasItsOwnDepth() throws InterruptedException {
        // One particle per category, spawned in Category order so that list index i matches
        // category.ordinal(); doubling one category's depth must double only that particle's z
        // extent.
        particle("terrain", "block/holes", -0.5, 0, -2);
        particle("item", "item/apple", 0, 0, -2);
        particle("sheet", "spark", 0.5, 0, -2);
        List<float[]> before = render(0);
        for (VoxelConfig.Category category : VoxelConfig.Category.values()) {
            VoxelParticles.config().settings(category).depth = 2;
            VoxelParticles.onConfigChanged();
            List<float[]> after = render(0);
            for (int i = 0; i < 3; i++) {
                float expected = depth(before.get(i)) * (i == category.ordinal() ? 2 : 1);
                assertEquals(expected, depth(after.get(i)), 1e-4f, category + " depth, particle " + i);
            }
            VoxelParticles.config().settings(category).depth = 1;
            VoxelParticles.onConfigChanged();
        }
    }

    @Test
    void drawsFlatWhenExcludedClearFarOrDisabled() throws InterruptedException {
        assertEquals(4, vertices("terrain", "block/glass", -2), "a clear quarter");
        // Each edit of the exclusion list is followed by onConfigChanged, since the list is a
        // shape setting.
        VoxelParticles.config().excludedSprites.add("minecraft:block/hol*");
        VoxelParticles.onConfigChanged();
        assertEquals(4, vertices("terrain", "block/holes", -2), "excluded");
        VoxelParticles.config().excludedSprites.clear();
        VoxelParticles.onConfigChanged();

        // lodDistance, and blocks.enabled below, change with no onConfigChanged call, so the
        // renderer must read them each frame; z -10 is expected beyond 8 blocks.
        VoxelParticles.config().lodDistance = 8;
        assertEquals(4, vertices("terrain", "block/holes", -10), "beyond the LOD distance");
        VoxelParticles.config().lodDistance = 0;
        assertTrue(vertices("terrain", "block/holes", -10) > 4, "0 is unlimited");

        VoxelParticles.config().blocks.enabled = false;
        assertEquals(4, vertices("terrain", "block/holes", -2), "block category off");
        assertTrue(vertices("item", "item/apple", -2) > 4, "items still on");
    }

    @Test
    void fastPathAndPortableSinkWriteTheSameVertices() throws InterruptedException {
        particle("terrain", "block/holes", 0.2, 0.1, -2);
        render(0);
        class_287 fast = new class_287(new class_9799(256), class_290.field_1584);
        class_287 portable = new class_287(new class_9799(256), class_290.field_1584);
        assertTrue(new FastParticleSink().bind(fast), "a particle-format buffer takes the fast path");
        client.particles.get(0).method_3074(fast, client.camera, 0);
        // any other consumer goes through the portable Sink; this one hands each call on to the second buffer
        class_4588 consumer = (class_4588) Proxy.newProxyInstance(class_4588.class.getClassLoader(),
            new Class<?>[] {class_4588.class}, (proxy, method, args) -> {
                // Returning the proxy keeps chained calls going through the proxy, so every call
                // in a chain also reaches the second buffer.
                method.invoke(portable, args);
                return proxy;
            });
        client.particles.get(0).method_3074(consumer, client.camera, 0);
        assertTrue(fast.vertices() > 4);
        assertEquals(fast.vertices(), portable.vertices());
        for (int v = 0; v < fast.vertices(); v++) {
            // Each vertex is compared as seven 4-byte words, offsets 0 to 24; offset 20 holds the
            // colour.
            for (int offset = 0; offset < 28; offset += 4) {
                assertEquals(fast.readInt(v, offset), portable.readInt(v, offset), "vertex " + v + " byte " + offset);
            }
        }
    }

    @Test
    void facesTurnedAwayAreDroppedAndShadingZeroKeepsTheColourFlat() throws InterruptedException {
        // a solid 4×4 quarter: front, back and four sides
        assertEquals(5 * 4, vertices("item", "item/apple", -2), "all but the back");
        // At x 1 one side is turned away, which leaves the front and three sides: 4 quads of 4
        // vertices.
        client.particles.clear();
        particle("item", "item/apple", 1, 0, -2);
        assertEquals(4 * 4, (int) render(0).get(0)[0], "nor the side facing away");

        class_287 buffer = new class_287(new class_9799(256), class_290.field_1584);
        Set<Integer> colours = new HashSet<>();
        client.particles.get(0).method_3074(buffer, client.camera, 0);
        for (int v = 0; v < buffer.vertices(); v++) {
            colours.add(buffer.readInt(v, 20));
        }
        assertTrue(colours.size() > 1, "sides are shaded");
        // With shading 0, every vertex is expected to be plain white, 0xFFFFFFFF, with no
        // onConfigChanged call.
        VoxelParticles.config().items.shading = 0;
        buffer = new class_287(new class_9799(256), class_290.field_1584);
        client.particles.get(0).method_3074(buffer, client.camera, 0);
        for (int v = 0; v < buffer.vertices(); v++) {
            assertEquals(0xFFFFFFFF, buffer.readInt(v, 20));
        }
    }

    @Test
    void swaySpinAndTumbleMoveTheModelButBillboardDoesNot() throws InterruptedException {
        particle("sheet", "spark", 0, 0, -2);
        for (VoxelConfig.Motion motion : VoxelConfig.Motion.values()) {
            // Only BILLBOARD may give equal bounds at partial ticks 0 and 0.5.
            VoxelParticles.config().particles.motion = motion;
            float[] now = render(0).get(0);
            float[] later = render(0.5f).get(0);
            assertEquals(motion == VoxelConfig.Motion.BILLBOARD, Arrays.equals(now, later), motion.name());
        }
    }

    @Test
    void landedDebrisSettlesFlat() throws InterruptedException {
        // Debris spawned at y 1 is expected to land within ten ticks, and to lie flat three ticks
        // after a frame has drawn it landed.
        VoxelParticles.config().blocks.motion = VoxelConfig.Motion.SWAY;
        VoxelParticles.config().blocks.tumbleDebris = true;
        particle("terrain", "block/holes", 0, 1, -2);
        Main.command(client, "tick", "10");
        render(0); // it is seen to have landed
        Main.command(client, "tick", "3");
        float[] settled = render(0).get(0);
        // Indices 5 and 2 are max and min y, so the height must stay under 0.03 while the larger
        // of the x and z extents stays above 0.09.
        assertTrue(settled[5] - settled[2] < 0.03f, "flat: as thin as its depth");
        assertTrue(Math.max(settled[4] - settled[1], depth(settled)) > 0.09f, "and as wide as the particle");
    }

    @Test
    void meshFollowsReloadedPixelsAndThe32PixelAtlasKeepsTheDepth() throws Exception {
        particle("terrain", "block/change", 0, 0, -2);
        assertTrue(render(0).get(0)[0] > 4);
        // After the sprite is rewritten fully clear and reloaded, the same particle must draw
        // flat, so its mesh is rebuilt from the new pixels.
        TestGame.png(textures.resolve("block/change.png"), 16, (x, y) -> 0);
        Main.command(client, "reload");
        assertEquals(4, (int) render(0).get(0)[0], "the new, clear pixels draw flat");

        float depth16 = depth(renderHoles());
        // At 32 px the z extent must equal the 16 px one, so depth does not grow with texture
        // resolution.
        blockTextures(32);
        Main.command(client, "reload");
        assertEquals(depth16, depth(renderHoles()), 1e-5f);
        blockTextures(16);
        Main.command(client, "reload");
    }

    private static float[] renderHoles() throws InterruptedException {
        client.particles.clear();
        particle("terrain", "block/holes", 0, 0, -2);
        return render(0).get(0);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void aHitchTripsTheGuardAndParticlesDrawFlat() throws InterruptedException {
        // Holding the guard for 60 ms counts as a hitch; once it is tripped, the next particle
        // draws as a flat quad.
        assertTrue(vertices("terrain", "block/holes", -2) > 4);
        RenderGuard.enter();
        Thread.sleep(60);
        RenderGuard.exit();
        assertTrue(RenderGuard.tripped());
        assertEquals(4, vertices("terrain", "block/holes", -2));
    }
}
