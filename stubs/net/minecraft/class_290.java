// Stands in for Minecraft's VertexFormats.
package net.minecraft;

public final class class_290 {
    /** Particles: position, uv0, color, uv2 (28 bytes). */
    public static final class_293 field_1584 =
        new class_293(class_296.field_52107, class_296.field_52109, class_296.field_52108, class_296.field_52112);

    private class_290() {}
}
