// Stands in for Minecraft's VertexFormat: elements laid out one after another.
package net.minecraft;

import java.util.List;

public final class class_293 {
    private final List<class_296> elements;
    private final int[] offsets = new int[32];
    private final int size;
    private final int mask;

    public class_293(class_296... elements) {
        this.elements = List.of(elements);
        int offset = 0;
        int bits = 0;
        for (class_296 e : elements) {
            offsets[e.id()] = offset;
            offset += e.bytes();
            bits |= 1 << e.id();
        }
        size = offset;
        mask = bits;
    }

    public boolean method_60836(class_296 element) {
        return elements.contains(element);
    }

    public int method_60835(class_296 element) {
        return method_60836(element) ? offsets[element.id()] : -1;
    }

    public int method_1362() {
        return size;
    }

    /** Bits of the element ids in this format. */
    public int mask() {
        return mask;
    }
}
