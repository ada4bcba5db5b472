package me.adda.voxelparticles.mesh;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import me.adda.voxelparticles.atlas.AtlasView;
import me.adda.voxelparticles.config.VoxelConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Mesh cache keyed by atlas rectangle, built on demand with sprite alpha as occupancy
 * and nearest-pixel downscaling. Rectangles that paint no solid pixels resolve to a
 * shared "no mesh" marker, so they aren't rebuilt each frame.
 */
public final class AtlasMeshCache {
    /** Minimum alpha for a pixel to count as solid. */
    private static final int ALPHA_THRESHOLD = 26;

    /* Marker for rectangles without solid pixels. */
    private static final VoxelMesh NONE = new VoxelMesh(new float[0], new byte[0], 0, 1);
    /* Cache bound; the whole cache is dropped when it is reached. */
    private static final int MAX_ENTRIES = 16_384;
    /* Builds may spend at most BUILD_BUDGET_NS per BUDGET_WINDOW_NS; over budget,
     * rectangles draw flat until the window resets. */
    private static final long BUILD_BUDGET_NS = 1_500_000;
    /**
     * 1.5 ms of building per 16 ms window.
     */
    private static final long BUDGET_WINDOW_NS = 16_000_000;
    /**
     * Static, so the build budget is shared by all caches.
     */
    private static long budgetWindowStart;
    private static long budgetSpent;

    private final AtlasView atlas;
    private final Long2ObjectOpenHashMap<VoxelMesh> meshes = new Long2ObjectOpenHashMap<>();
    private final VoxelMeshBuilder builder = new VoxelMeshBuilder();

    public AtlasMeshCache(AtlasView atlas) {
        this.atlas = atlas;
    }

    /** Resolution the depth is measured against: the rectangle's size divided by the
     *  atlas resolution scale, capped at {@code maxResolution} and at least 1. */
    public float referenceResolution(int w, int h, VoxelConfig config) {
        // E.g. a 32×16 rectangle at scale 2 gives 16, which a maxResolution of 8 caps to 8.
        return Math.max(1.0F, Math.min(Math.max(w, h) / this.atlas.resolutionScale(), config.maxResolution));
    }

    /** The mesh for a UV rectangle, or {@code null} when it should draw flat. */
    public @Nullable VoxelMesh meshFor(float u0, float u1, float v0, float v1,
            VoxelConfig.Category category, VoxelConfig config) {
        final int aw = this.atlas.width();
        final int ah = this.atlas.height();
        final float tx0 = u0 * aw;
        final float tx1 = u1 * aw;
        final float ty0 = v0 * ah;
        final float ty1 = v1 * ah;
        // UVs given right-to-left or bottom-to-top mirror the mesh and get their own key.
        final boolean flipU = tx1 < tx0;
        final boolean flipV = ty1 < ty0;
        final int left = Math.round(Math.min(tx0, tx1));
        final int right = Math.round(Math.max(tx0, tx1));
        final int top = Math.round(Math.min(ty0, ty1));
        final int bottom = Math.round(Math.max(ty0, ty1));
        final int w = right - left;
        // The bounds below match the key layout: left and top take 14 bits each (0..16383), w and
        // h 8 bits (1..255), flips bits 44 and 45, category from bit 46.
        final int h = bottom - top;
        /* Rectangles that don't fit the packed key keep their flat path. */
        if (w <= 0 || h <= 0 || w > 255 || h > 255 || left < 0 || top < 0
                || left >= 16_384 || top >= 16_384) {
            return null;
        }
        /* Position, size, flips and category packed into one key. */
        final long key = (long) left
            | (long) top << 14 | (long) w << 28 | (long) h << 36
            | (flipU ? 1L << 44 : 0L) | (flipV ? 1L << 45 : 0L)
            | (long) category.ordinal() << 46;
        VoxelMesh mesh = this.meshes.get(key);
        if (mesh == null) {
            final long now = System.nanoTime();
            // The first call always opens a window, since budgetWindowStart starts at 0.
            if (now - budgetWindowStart > BUDGET_WINDOW_NS) {
                budgetWindowStart = now;
                budgetSpent = 0;
            }
            // Checked before building, so the last build in a window can push spending past the
            // budget.
            if (budgetSpent > BUILD_BUDGET_NS) {
                return null; // flat for now; built once the budget window resets
            }
            // Full: everything is dropped and rebuilt on demand under the same budget.
            if (this.meshes.size() >= MAX_ENTRIES) {
                this.meshes.clear();
            }
            mesh = this.build(left, top, w, h, flipU, flipV, aw, ah, config.settings(category).depth, config);
            // NONE is cached too, so empty rectangles skip the sprite scan on later frames.
            this.meshes.put(key, mesh);
            budgetSpent += System.nanoTime() - now;
        }
        return mesh == NONE ? null : mesh;
    }

    private VoxelMesh build(int left, int top, int w, int h, boolean flipU, boolean flipV, int aw, int ah,
            float thickness, VoxelConfig config) {
        /* Look up the sprite at the rectangle's center. */
        final AtlasView.SpriteView sprite = this.atlas.spriteAt(
            left + w / 2, top + h / 2);
        if (sprite == null || config.isExcluded(sprite.id())) {
            return NONE; // missing sprite or excluded: draws flat, unmeshed
        }
        final int res = config.maxResolution;
        final int gw;
        final int gh;
        // Downscaled grids keep aspect: 64×32 at maxResolution 16 gives 16×8.
        if (Math.max(w, h) <= res) {
            gw = w;
            gh = h;
        } else {
            final float f = res / (float) Math.max(w, h);
            gw = Math.max(1, Math.round(w * f));
            gh = Math.max(1, Math.round(h * f));
        }
        /* Nearest-pixel sampling into a gw×gh grid, mirrored along flipped axes. */
        final boolean[] solid = new boolean[gw * gh];
        int solidCount = 0;
        for (int r = 0; r < gh; r++) {
            final int ar = flipV ? gh - 1 - r : r;
            // Samples each cell's centre texel: with h 32 and gh 8, row 0 reads texel 2.
            final int ty = top + (int) ((ar + 0.5F) * h / gh) - sprite.y();
            for (int c = 0; c < gw; c++) {
                final int ac = flipU ? gw - 1 - c : c;
                final int tx = left + (int) ((ac + 0.5F) * w / gw) - sprite.x();
                /* pixels outside the sprite or below the alpha threshold count as air */
                if (tx >= 0 && ty >= 0 && tx < sprite.width() && ty < sprite.height()
                        && sprite.alpha(tx, ty) >= ALPHA_THRESHOLD) {
                    solid[r * gw + c] = true;
                    solidCount++;
                }
            }
        }
        if (solidCount == 0) {
            return NONE; // nothing to extrude
        }
        /* Atlas UVs of the grid's edges, swapped along flipped axes. */
        final float uL = (float) (flipU ? left + w : left) / aw;
        final float uR = (float) (flipU ? left : left + w) / aw;
        final float vT = (float) (flipV ? top + h : top) / ah;
        final float vB = (float) (flipV ? top : top + h) / ah;
        // The builder divides this by max(gw, gh) again, so half the thickness is thickness /
        // referenceResolution.
        final float depth = thickness
            * Math.max(gw, gh) / referenceResolution(w, h, config);
        return builder.build(gw, gh, solid, uL, uR, vT, vB, depth);
    }
}
