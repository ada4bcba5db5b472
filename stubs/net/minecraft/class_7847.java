// Stands in for Minecraft's Positioner (LayoutSettings).
package net.minecraft;

public final class class_7847 {
    public class_7847 method_46467() {
        return this;
    }
}
