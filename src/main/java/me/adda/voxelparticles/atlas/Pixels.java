package me.adda.voxelparticles.atlas;

import net.minecraft.class_1011;

/** Alpha channel of one image pixel. */
final class Pixels {
    private Pixels() {}

    static int alpha(class_1011 image, int x, int y) {
        // Unsigned shift takes the top byte as 0..255; a signed shift would make opaque pixels
        // negative.
        return image.method_4315(x, y) >>> 24;
    }
}
