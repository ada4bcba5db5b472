// Stands in for Minecraft's SpriteBillboardParticle (TextureSheetParticle): a quad showing one sprite.
package net.minecraft;

public class class_4003 extends class_3940 {
    protected class_1058 field_17886;
    /** Which quarter of the sprite debris shows (vanilla picks it at random), or -1 for the whole sprite. */
    protected float sample = -1;

    public class_4003(class_638 level, double x, double y, double z, class_1058 sprite) {
        super(level, x, y, z);
        this.field_17886 = sprite;
    }

    private float fraction(boolean max) {
        return sample < 0 ? (max ? 1 : 0) : (sample + (max ? 1 : 0)) / 4.0f;
    }

    @Override
    protected float method_18133() {
        return field_17886.frameU(fraction(false));
    }

    @Override
    protected float method_18134() {
        return field_17886.frameU(fraction(true));
    }

    @Override
    protected float method_18135() {
        return field_17886.frameV(fraction(false));
    }

    @Override
    protected float method_18136() {
        return field_17886.frameV(fraction(true));
    }
}
