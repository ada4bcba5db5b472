package me.adda.voxelparticles.mesh;

/**
 * A built voxel mesh: {@code quadCount} quads of four vertices, each packed into
 * {@code data} as position and UV (20 floats per quad), with the face of each quad in
 * {@code faces}. {@code resolution} is the larger side of the cell grid it was built from.
 */
public final class VoxelMesh {
    public final float[] data;
    public final byte[] faces;
    public final int quadCount;
    public final int resolution;

    public VoxelMesh(float[] data, byte[] faces, int quadCount, int resolution) {
        this.data = data;
        this.faces = faces;
        this.quadCount = quadCount;
        this.resolution = resolution;
    }

    /** Mesh faces, indexed as {@link VoxelMeshBuilder} writes them. */
    public static final class Face {
        /** Unit normals: 0 +X, 1 -X, 2 +Y, 3 -Y, 4 +Z (front), 5 -Z (back). */
        public static final float[][] NORMALS = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}
        };

        private Face() {}
    }
}
