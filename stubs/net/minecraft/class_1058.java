// Stands in for Minecraft's Sprite (TextureAtlasSprite): a sprite's place in its atlas.
package net.minecraft;

public final class class_1058 {
    private final class_2960 atlas;
    private final class_7764 contents;
    private final int x;
    private final int y;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public class_1058(class_2960 atlas, class_7764 contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.atlas = atlas;
        this.contents = contents;
        this.x = x;
        this.y = y;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.method_45807()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.method_45815()) / atlasHeight;
    }

    public class_7764 method_45851() {
        return contents;
    }

    public class_2960 method_45852() {
        return atlas;
    }

    public int method_35806() {
        return x;
    }

    public int method_35807() {
        return y;
    }

    /** Atlas U at a fraction (0..1) of the sprite's width. */
    public float frameU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float frameV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
