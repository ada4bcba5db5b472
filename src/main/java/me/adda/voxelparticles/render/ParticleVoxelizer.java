package me.adda.voxelparticles.render;

import java.util.IdentityHashMap;
import java.util.Map;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.atlas.AtlasCaches;
import me.adda.voxelparticles.atlas.AtlasView;
import me.adda.voxelparticles.atlas.McAtlasView;
import me.adda.voxelparticles.config.VoxelConfig;
import me.adda.voxelparticles.mesh.AtlasMeshCache;
import me.adda.voxelparticles.mesh.VoxelMesh;

import net.minecraft.class_1044;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.jetbrains.annotations.Nullable;

// the hub. owns a mesh cache per atlas and the per-particle gate:
// "does this particle get voxelized, at what resolution". RenderGuard
// backs off when voxelizing takes too long and watches for hangs
public final class ParticleVoxelizer {
    private static final AtlasCaches<class_2960> CACHES = new AtlasCaches<>();
    // memoize the per-sprite exclude match for the render path
    private static final Map<class_1058, Boolean> EXCLUDED = new IdentityHashMap<>();

    /**
     * These single instances carry per-call state: emitter scratch arrays and the bound target. So
     * render must never run on two threads at once.
     */
    private static final VoxelEmitter EMITTER = new VoxelEmitter();
    private static final Sink SINK = new Sink();
    private static final FastParticleSink FAST = new FastParticleSink();
    /**
     * Example: scale 0.1 at resolution 16 gives voxels of 0.0125. Such a particle draws flat
     * beyond about 11.4 blocks (0.0125 / 0.0011).
     */
    private static final float SUBPIXEL_ANGLE = 0.0011f;

    private static int cachedGeneration = -1;

    private ParticleVoxelizer() {}

    @Nullable
    private static AtlasView createView(class_2960 atlasId) {
        class_1044 tex = class_310.method_1551().method_1531().method_4619(atlasId);
        return tex instanceof class_1059 atlas ? new McAtlasView(atlas) : null;
    }

    public static void invalidate(class_2960 atlas) {
        CACHES.invalidate(atlas);
        // Sprites from a reloaded atlas can be new objects. The whole identity-keyed memo is
        // dropped, not just this atlas's entries.
        EXCLUDED.clear();
    }

    private static void checkGeneration() {
        if (cachedGeneration != VoxelParticles.shapeGeneration()) {
            cachedGeneration = VoxelParticles.shapeGeneration();
            EXCLUDED.clear();
        }
    }

    @Nullable
    private static AtlasMeshCache cacheFor(class_2960 atlas) {
        return CACHES.get(atlas, ParticleVoxelizer::createView);
    }

    // returns true if the particle was voxelized and consumed. false means
    // the caller should draw its normal flat quad: voxelizing is disabled,
    // the guard is tripped, or the particle is too far or too small
    public static boolean render(class_4588 consumer, @Nullable class_1058 sprite, VoxelConfig.Category category,
                                   float px, float py, float pz,
                                   float qx, float qy, float qz, float qw,
                                   float scale, float u0, float u1, float v0, float v1,
                                   int argb, int light) {
        VoxelConfig cfg = VoxelParticles.config();
        // These checks run before enter, so a tripped guard adds nothing to the time budget.
        if (!cfg.enabled || sprite == null || RenderGuard.tripped()) return false;

        VoxelConfig.Settings settings = cfg.settings(category);
        if (!settings.enabled) return false;

        // time spent from here on counts against the guard's budget
        RenderGuard.enter();
        // Every early return below still passes through exit, so the timed region is always
        // closed.
        try {
            checkGeneration();

            float distSq = px * px + py * py + pz * pz;
            // A lodDistance of 0 or less turns the cutoff off. Squares are compared to avoid a
            // square root, e.g. lodDistance 32 cuts at distSq 1024.
            if (cfg.lodDistance > 0 && distSq > cfg.lodDistance * cfg.lodDistance) {
                return false;
            }

            AtlasMeshCache cache = cacheFor(sprite.method_45852());
            if (cache == null) return false;

            VoxelMesh mesh = cache.meshFor(u0, u1, v0, v1, category, cfg);
            if (mesh == null) return false;

            // draw flat once a voxel covers less than SUBPIXEL_ANGLE at this distance
            float voxelSize = 2f * scale / mesh.resolution;
            if (voxelSize * voxelSize < distSq * SUBPIXEL_ANGLE * SUBPIXEL_ANGLE) {
                return false;
            }

            VertexSink sink;
            // The fallback keeps the last consumer in SINK.target after the call returns.
            if (FAST.bind(consumer)) {
                sink = FAST;
            } else {
                SINK.target = consumer;
                sink = SINK;
            }
            // This still returns true when every face is culled and nothing is written. The
            // particle counts as consumed either way.
            EMITTER.emit(mesh, sink, px, py, pz, qx, qy, qz, qw, scale, argb, light, settings.shading);
            return true;
        } finally {
            RenderGuard.exit();
        }
    }

    // voxel resolution of the sprite's source art at a reference window size,
    // or the window size when voxelization isn't available
    public static float referenceResolution(class_1058 sprite, int window) {
        AtlasMeshCache cache = cacheFor(sprite.method_45852());
        // The same window value is passed for both dimensions.
        return cache != null ? cache.referenceResolution(window, window, VoxelParticles.config()) : window;
    }

    // whether the sprite is not excluded by the config
    public static boolean allowsMotion(@Nullable class_1058 sprite) {
        if (sprite == null) return false;
        checkGeneration();
        Boolean excluded = EXCLUDED.get(sprite);
        if (excluded == null) {
            // Worked out once per sprite object, until invalidate or a shape generation change
            // clears the memo.
            excluded = VoxelParticles.config().isExcluded(sprite.method_45851().method_45816().toString());
            EXCLUDED.put(sprite, excluded);
        }
        return !excluded;
    }

    // portable bridge writing through any vertex consumer
    private static final class Sink implements VertexSink {
        @Nullable
        class_4588 target;

        @Override
        public void vertex(float x, float y, float z, float u, float v, int argb, int light) {
            // target must be set before each emit. Every vertex gets the same trailing values
            // whatever its face.
            target.method_22912(x, y, z).method_22913(u, v)
                    .method_39415(argb).method_22922(class_4608.field_21444)
                    .method_60803(light).method_22914(0, 1, 0);
        }
    }
}
