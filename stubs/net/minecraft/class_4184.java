// Stands in for Minecraft's Camera: at the origin, looking along -Z.
package net.minecraft;

import org.joml.Quaternionf;

public final class class_4184 {
    private final class_243 position = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public class_243 method_19326() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
