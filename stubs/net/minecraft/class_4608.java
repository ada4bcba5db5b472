// Stands in for Minecraft's OverlayTexture.
package net.minecraft;

public final class class_4608 {
    /** No overlay: u 0, v 10. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {}
}
