package me.adda.voxelparticles.atlas;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.mesh.AtlasMeshCache;

import org.jetbrains.annotations.Nullable;

/**
 * Lazily builds and keeps per-atlas mesh caches. Every cache is invalidated when the shape
 * generation changes, since depth and resolution edits alter the generated geometry.
 */
public final class AtlasCaches<K> {
    private final Map<K, AtlasView> views = new HashMap<>();
    private final Map<K, AtlasMeshCache> meshes = new HashMap<>();
    /**
     * Differs from the starting generation of 0, so the first get always records the current
     * generation.
     */
    private int shapeGeneration = -1;

    /** Returns the mesh cache for an atlas, or null when the factory gives no view for it. */
    public @Nullable AtlasMeshCache get(K atlas, Function<K, @Nullable AtlasView> factory) {
        if (shapeGeneration != VoxelParticles.shapeGeneration()) {
            shapeGeneration = VoxelParticles.shapeGeneration();
            // Views are kept; only meshes depend on depth, resolution and exclusions.
            meshes.clear();
        }
        AtlasMeshCache cache = meshes.get(atlas);
        if (cache == null) {
            // When the factory gives null, nothing is stored, so the atlas is asked for again on
            // the next call.
            AtlasView view = views.computeIfAbsent(atlas, factory);
            if (view == null) {
                return null;
            }
            cache = new AtlasMeshCache(view);
            meshes.put(atlas, cache);
        }
        return cache;
    }

    /**
     * Dropping the view as well makes the next get rebuild it from the factory.
     */
    public void invalidate(K atlas) {
        views.remove(atlas);
        meshes.remove(atlas);
    }
}
