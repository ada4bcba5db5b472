// Stands in for Minecraft's NativeImage: pixels read from a PNG, kept as ABGR ints.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class class_1011 {
    private final int width;
    private final int height;
    private final int[] abgr;

    public class_1011(Path png) throws IOException {
        BufferedImage image = ImageIO.read(png.toFile());
        width = image.getWidth();
        height = image.getHeight();
        abgr = image.getRGB(0, 0, width, height, null, 0, width);
        for (int i = 0; i < abgr.length; i++) {
            int argb = abgr[i];
            abgr[i] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
        }
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    /**
     * Unchecked: NativeImage throws outside the image, but here an x past the width reads the next
     * row.
     */
    public int method_4315(int x, int y) {
        return abgr[y * width + x];
    }
}
