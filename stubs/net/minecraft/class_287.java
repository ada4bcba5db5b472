// Stands in for Minecraft's BufferBuilder: writes vertices of its format into native memory.
package net.minecraft;

import org.lwjgl.system.MemoryUtil;

public final class class_287 implements class_4588 {
    private final class_9799 field_52071;
    private final class_293 field_1565;
    private int field_1554;
    private long field_52072 = -1;
    private int field_52077;
    private boolean field_1556 = true;

    public class_287(class_9799 buffer, class_293 format) {
        this.field_52071 = buffer;
        this.field_1565 = format;
    }

    /** Address of an element of the current vertex, or -1 when the format lacks it. */
    private long element(class_296 element) {
        int bit = 1 << element.id();
        if ((field_52077 & bit) == 0) {
            return -1;
        }
        field_52077 &= ~bit;
        return field_52072 + field_1565.method_60835(element);
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        if (field_52077 != 0) {
            throw new IllegalStateException("Missing elements in vertex");
        }
        field_52072 = field_52071.method_60808(field_1565.method_1362());
        field_1554++;
        field_52077 = field_1565.mask();
        long p = element(class_296.field_52107);
        MemoryUtil.memPutFloat(p, x);
        MemoryUtil.memPutFloat(p + 4, y);
        MemoryUtil.memPutFloat(p + 8, z);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        long p = element(class_296.field_52109);
        if (p != -1) {
            MemoryUtil.memPutFloat(p, u);
            MemoryUtil.memPutFloat(p + 4, v);
        }
        return this;
    }

    @Override
    public class_4588 method_39415(int argb) {
        long p = element(class_296.field_52108);
        if (p != -1) {
            MemoryUtil.memPutInt(p, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
        }
        return this;
    }

    @Override
    public class_4588 method_22922(int overlay) {
        // The overlay argument is dropped for every vertex format here, unlike Minecraft's
        // BufferBuilder, which writes it whenever its format has an overlay element.
        return this; // the particle format has no overlay
    }

    @Override
    public class_4588 method_60803(int light) {
        long p = element(class_296.field_52112);
        if (p != -1) {
            MemoryUtil.memPutInt(p, light);
        }
        return this;
    }

    @Override
    public class_4588 method_22914(float nx, float ny, float nz) {
        // The normal is dropped for every vertex format here, unlike Minecraft's BufferBuilder,
        // which writes it whenever its format has a normal element.
        return this; // the particle format has no normal
    }

    public int vertices() {
        return field_1554;
    }

    /** Reads one float of a written vertex. */
    public float readFloat(int vertex, int offset) {
        return MemoryUtil.memGetFloat(field_52071.address() + (long) vertex * field_1565.method_1362() + offset);
    }

    public int readInt(int vertex, int offset) {
        return MemoryUtil.memGetInt(field_52071.address() + (long) vertex * field_1565.method_1362() + offset);
    }
}
