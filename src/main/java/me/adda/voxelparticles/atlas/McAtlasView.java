/*
 * Reads a Minecraft sprite atlas once, at construction, into a grid index of 32-texel cells keyed
 * by row * cellsX + column. Each sprite is added to every cell its rectangle overlaps, so spriteAt
 * scans only one cell's short list. The constructor also estimates the resolution scale from the
 * most common sprite width, preferring sprites in the "minecraft" namespace. Sprite caches a
 * sprite's position and size and reads alpha from its original image through an accessor mixin.
 */
package me.adda.voxelparticles.atlas;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import me.adda.voxelparticles.mixin.SpriteContentsAccessor;
import me.adda.voxelparticles.mixin.TextureAtlasAccessor;

import net.minecraft.class_1011;
import net.minecraft.class_1058;
import net.minecraft.class_1059;

import org.jetbrains.annotations.Nullable;

/** An {@link AtlasView} over a Minecraft sprite atlas. */
public final class McAtlasView implements AtlasView {
    private static final int CELL = 32;

    private final int width;
    private final int height;
    private final int cellsX;
    private final float resolutionScale;
    private final Int2ObjectOpenHashMap<List<Sprite>> cells = new Int2ObjectOpenHashMap<>();

    public McAtlasView(class_1059 atlas) {
        TextureAtlasAccessor accessor = (TextureAtlasAccessor) atlas;
        width = accessor.voxelparticles$getWidth();
        height = accessor.voxelparticles$getHeight();
        // Ceiling division, so a partial last column still gets a cell: width 1000 gives (1000 +
        // 31) / 32 = 32 columns.
        cellsX = (width + CELL - 1) / CELL;

        // Read the scale from vanilla sprites where any exist, falling back to every sprite.
        ResolutionScale vanillaScale = new ResolutionScale();
        ResolutionScale allScale = new ResolutionScale();

        for (class_1058 s : accessor.voxelparticles$getTexturesByName().values()) {
            Sprite sprite = new Sprite(s);
            allScale.add(sprite.w);
            if (s.method_45851().method_45816().method_12836().equals("minecraft")) {
                vanillaScale.add(sprite.w);
            }
            // The -1 makes the last row and column inclusive: y = 48, h = 16 covers texels 48..63,
            // so cy0 = 1 and cy1 = 63 / 32 = 1, not 2.
            int cy0 = sprite.y / CELL, cy1 = (sprite.y + sprite.h - 1) / CELL;
            int cx0 = sprite.x / CELL, cx1 = (sprite.x + sprite.w - 1) / CELL;
            for (int cy = cy0; cy <= cy1; cy++) {
                for (int cx = cx0; cx <= cx1; cx++) {
                    // A sprite crossing a cell boundary is stored in each cell it touches, so one
                    // sprite can appear in several lists.
                    cells.computeIfAbsent(cy * cellsX + cx, k -> new ArrayList<>(2)).add(sprite);
                }
            }
        }
        // For example, if most vanilla sprites on a non-particle atlas are 32 wide, the scale is
        // 32 / 16 = 2.
        ResolutionScale scale = vanillaScale.isEmpty() ? allScale : vanillaScale;
        // Reference width: 8 for the particle atlas, 16 otherwise.
        resolutionScale = scale.relativeTo(atlas.method_24106().method_12832().contains("particles") ? 8 : 16);
    }

    @Override
    public float resolutionScale() {
        return resolutionScale;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public @Nullable SpriteView spriteAt(int texelX, int texelY) {
        // Uses the same cell key as the constructor; a cell can also hold sprites that only partly
        // cover it, hence the bounds test below.
        List<Sprite> list = cells.get((texelY / CELL) * cellsX + (texelX / CELL));
        if (list == null) {
            return null;
        }
        for (Sprite s : list) {
            // Half-open bounds: texel x + w lies outside the sprite.
            if (texelX >= s.x && texelY >= s.y && texelX < s.x + s.w && texelY < s.y + s.h) {
                return s;
            }
        }
        return null;
    }

    private static final class Sprite implements SpriteView {
        final class_1058 sprite;
        final int x;
        final int y;
        final int w;
        final int h;

        Sprite(class_1058 sprite) {
            this.sprite = sprite;
            this.x = sprite.method_35806();
            this.y = sprite.method_35807();
            this.w = sprite.method_45851().method_45807();
            this.h = sprite.method_45851().method_45815();
        }

        @Override
        public String id() {
            return sprite.method_45851().method_45816().toString();
        }

        @Override
        public int x() {
            return x;
        }

        @Override
        public int y() {
            return y;
        }

        @Override
        public int width() {
            return w;
        }

        @Override
        public int height() {
            return h;
        }

        @Override
        public int alpha(int localX, int localY) {
            class_1011 image =
                    ((SpriteContentsAccessor) sprite.method_45851()).voxelparticles$getOriginalImage();
            // Coordinates past the original image's size read as fully transparent instead of
            // reaching into the image.
            if (localX >= image.method_4307() || localY >= image.method_4323()) {
                return 0;
            }
            // Pixels.alpha takes the top 8 bits of the packed pixel, so the result is 0..255.
            return Pixels.alpha(image, localX, localY);
        }
    }
}
