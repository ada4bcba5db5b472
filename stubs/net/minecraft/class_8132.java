// Stands in for Minecraft's ThreePartsLayoutWidget (HeaderAndFooterLayout); only its header is used.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_8132 {
    public final List<Object> header = new ArrayList<>();

    public void method_48995(int height) {
    }

    public <T> T method_48992(T widget) {
        header.add(widget);
        return widget;
    }

    @Override
    public String toString() {
        return String.join("\n", header.stream().map(String::valueOf).toList());
    }
}
