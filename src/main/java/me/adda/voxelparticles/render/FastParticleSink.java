/*
 * Writes particle vertices as raw bytes into a buffer builder's native memory instead of going
 * through the consumer's per-element calls. The static check and bind decide whether this path
 * applies. begin then reserves room for a whole batch and advances the builder's own count and
 * pointer. Each vertex call fills one 28-byte record and moves on, so callers must bind, call
 * begin, and then make exactly the reserved number of vertex calls.
 */
package me.adda.voxelparticles.render;

import java.nio.ByteOrder;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.mixin.BufferBuilderAccessor;

import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_4588;

import org.lwjgl.system.MemoryUtil;

// write particle vertices straight into bufferbuilder's backing buffer
final class FastParticleSink implements VertexSink {
    // if the layout is not the expected one we fall back to the portable sink
    private static final boolean SUPPORTED;

    private static final int STRIDE = ParticleLayout.STRIDE;
    private static final int POS = ParticleLayout.POSITION;
    private static final int UV0 = ParticleLayout.UV0;
    private static final int COLOR = ParticleLayout.COLOR;
    private static final int UV2 = ParticleLayout.UV2;

    private BufferBuilderAccessor target;
    /**
     * Native address of the next record to fill. begin sets it and each vertex call advances it by
     * STRIDE.
     */
    private long pointer;

    static {
        // The three floats, two floats and two ints that vertex writes add up to 28 bytes.
        // Little-endian order is needed so the packed color int lands in memory as R, G, B, A.
        SUPPORTED = ParticleLayout.VALID
                && ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN
                && STRIDE == 28;
        if (!SUPPORTED) {
            VoxelParticles.LOG.info("Fast particle path disabled (unexpected vertex layout)");
        }
    }

    // only a building particle-format buffer with no partially filled vertex qualifies
    boolean bind(class_4588 consumer) {
        if (!SUPPORTED || !(consumer instanceof class_287)) return false;
        BufferBuilderAccessor access = (BufferBuilderAccessor) consumer;
        if (access.voxelparticles$getFormat() != class_290.field_1584
                || !access.voxelparticles$isBuilding()
                || access.voxelparticles$getElementsToFill() != 0) {
            return false;
        }
        target = access;
        return true;
    }

    @Override
    public void begin(int vertices) {
        // For example, 8 vertices reserve 224 bytes; the returned address is where the first
        // vertex goes.
        long start = target.voxelparticles$getBuffer().method_60808(vertices * STRIDE);
        int newCount = target.voxelparticles$getVertices() + vertices;
        if (newCount >= 16777215) {
            throw new IllegalStateException("Trying to write too many vertices (>16777215) into BufferBuilder");
        }
        target.voxelparticles$setVertices(newCount);
        // the builder's vertex pointer points at the last reserved vertex
        target.voxelparticles$setVertexPointer(start + (long) (vertices - 1) * STRIDE);
        pointer = start;
    }

    @Override
    public void vertex(float x, float y, float z, float u, float v, int argb, int light) {
        long p = pointer;
        MemoryUtil.memPutFloat(p + POS, x);
        MemoryUtil.memPutFloat(p + POS + 4, y);
        MemoryUtil.memPutFloat(p + POS + 8, z);
        MemoryUtil.memPutFloat(p + UV0, u);
        MemoryUtil.memPutFloat(p + UV0 + 4, v);
        // ABGR from our argb (shaded color and alpha), stored little-endian
        MemoryUtil.memPutInt(p + COLOR, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
        MemoryUtil.memPutInt(p + UV2, light);
        pointer = p + STRIDE;
    }
}
