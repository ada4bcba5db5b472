// Stands in for Minecraft's InputUtil.
package net.minecraft;

public final class class_3675 {
    public static final class_306 field_16237 = new class_306(-1);

    private class_3675() {}

    /** A key (InputUtil.Key). */
    public record class_306(int code) {
        public int method_1444() {
            return code;
        }
    }
}
