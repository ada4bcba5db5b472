package me.adda.voxelparticles.atlas;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

/** Estimates an atlas's pixel scale from the widths of its sprites. */
public final class ResolutionScale {
    private static final float MIN = 0.25f;
    private static final float MAX = 8f;

    private final Int2IntOpenHashMap counts = new Int2IntOpenHashMap();

    public boolean isEmpty() {
        return counts.isEmpty();
    }

    public void add(int spriteWidth) {
        counts.addTo(spriteWidth, 1);
    }

    /** The most common sprite width relative to the reference; ties favor the wider. */
    public float relativeTo(int vanillaWidth) {
        int common = 0;
        int best = 0;
        for (Int2IntMap.Entry entry : counts.int2IntEntrySet()) {
            // On equal counts the wider width wins, so the result does not depend on hash order:
            // {16:5, 32:5} picks 32.
            if (entry.getIntValue() > best || entry.getIntValue() == best && entry.getIntKey() > common) {
                common = entry.getIntKey();
                best = entry.getIntValue();
            }
        }
        // An empty map or only non-positive widths give a scale of 1.
        if (common <= 0) {
            return 1f;
        }
        // For example, 32 against a reference of 16 gives 2, then clamped to 0.25..8.
        return Math.max(MIN, Math.min(MAX, (float) common / vanillaWidth));
    }
}
