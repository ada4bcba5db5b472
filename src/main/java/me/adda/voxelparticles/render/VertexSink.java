package me.adda.voxelparticles.render;

// anything that accepts emitted voxel quads: the vanilla consumer bridge,
// or the fast path that writes straight into the bufferbuilder's backing buffer
public interface VertexSink {
    // called once with the total vertex count before an emit's vertices, so
    // sinks that can allocate once (the fast path) should. the default
    // does nothing
    default void begin(int vertexCount) {
    }

    // one corner of one quad. argb is the shaded color, light the packed
    // one to pass through
    void vertex(float x, float y, float z, float u, float v, int argb, int light);
}
