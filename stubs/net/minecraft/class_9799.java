// Stands in for Minecraft's ByteBufferBuilder: a growing block of native memory.
package net.minecraft;

import org.lwjgl.system.MemoryUtil;

public final class class_9799 {
    private long pointer;
    private int capacity;
    private int size;

    public class_9799(int capacity) {
        this.capacity = capacity;
        this.pointer = MemoryUtil.nmemAlloc(capacity);
    }

    /** Reserves {@code bytes} and returns their address. */
    public long method_60808(int bytes) {
        if (size + bytes > capacity) {
            capacity = Math.max(capacity * 2, size + bytes);
            pointer = MemoryUtil.nmemRealloc(pointer, capacity);
        }
        long at = pointer + size;
        size += bytes;
        return at;
    }

    public long address() {
        return pointer;
    }
}
