// Stands in for Minecraft's DirectionalLayoutWidget (LinearLayout).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_8667 {
    public final List<Object> children = new ArrayList<>();
    private final boolean vertical;
    private final class_7847 positioner = new class_7847();

    private class_8667(boolean vertical) {
        this.vertical = vertical;
    }

    public static class_8667 method_52741() {
        return new class_8667(true);
    }

    public static class_8667 method_52742() {
        return new class_8667(false);
    }

    /**
     * Spacing is ignored, and no child is positioned, unlike the game's layout.
     */
    public class_8667 method_52735(int spacing) {
        return this;
    }

    public <T> T method_52736(T child) {
        children.add(child);
        return child;
    }

    public class_7847 method_52740() {
        return positioner;
    }

    @Override
    public String toString() {
        return String.join(vertical ? "\n" : " ", children.stream().map(String::valueOf).toList());
    }
}
