package me.adda.voxelparticles.atlas;

import org.jetbrains.annotations.Nullable;

/** Read-only view of one texture atlas. */
public interface AtlasView {
    int width();

    int height();

    /** Most common sprite width relative to the reference width of the atlas. */
    float resolutionScale();

    /** Returns the sprite containing the texel, or null for the empty space between sprites. */
    @Nullable SpriteView spriteAt(int texelX, int texelY);

    interface SpriteView {
        String id();
        int x();
        int y();
        int width();
        int height();
        /**
         * Coordinates are relative to the sprite's own top-left corner, not the atlas.
         */
        int alpha(int localX, int localY);
    }
}
