package me.adda.voxelparticles.render;

import me.adda.voxelparticles.mesh.VoxelMesh;

// emits a cached voxel mesh as particle quads with the particle's
// rotation, size and color applied
public final class VoxelEmitter {
    /**
     * Scratch reused by every emit, so one emitter must not be used from two threads.
     */
    private final int[] faceArgb = new int[6];
    private final boolean[] faceVisible = new boolean[6];

    // rotates the mesh by the particle's quaternion and places it at the
    // camera-relative position. faces whose rotated normal points away from
    // the camera are dropped before the loops below
    //
    // returns the number of quads emitted
    public int emit(VoxelMesh mesh, VertexSink sink,
                     float px, float py, float pz,
                     float qx, float qy, float qz, float qw,
                     float scale, int color, int light, float shading) {
        // rotation matrix from the quaternion
        float xx = qx * qx, yy = qy * qy, zz = qz * qz;
        float xy = qx * qy, xz = qx * qz, yz = qy * qz;
        float wx = qw * qx, wy = qw * qy, wz = qw * qz;

        // The standard unit-quaternion rotation. A non-unit quaternion would scale and skew the
        // mesh.
        float m00 = 1f - 2f * (yy + zz);
        float m01 = 2f * (xy - wz);
        float m02 = 2f * (xz + wy);
        float m10 = 2f * (xy + wz);
        float m11 = 1f - 2f * (xx + zz);
        float m12 = 2f * (yz - wx);
        float m20 = 2f * (xz - wy);
        float m21 = 2f * (yz + wx);
        float m22 = 1f - 2f * (xx + yy);

        // side faces are shaded relative to the rotated +z face and never
        // brighter than it; faces 4 and 5 stay unshaded. shading scales
        // the contrast, 0 keeps the color flat
        float front = worldShade(m02, m12, m22);
        int a = (color >>> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        for (int f = 0; f < 6; f++) {
            float[] nrm = VoxelMesh.Face.NORMALS[f];
            float wnx = m00 * nrm[0] + m01 * nrm[1] + m02 * nrm[2];
            float wny = m10 * nrm[0] + m11 * nrm[1] + m12 * nrm[2];
            float wnz = m20 * nrm[0] + m21 * nrm[1] + m22 * nrm[2];
            // A face is kept unless the camera lies more than scale behind the plane through the
            // particle centre with that normal.
            faceVisible[f] = -(wnx * px + wny * py + wnz * pz) > -scale;

            // For a unit normal worldShade is at least 0.5, so front is never 0. Example:
            // unrotated, front is 0.8 and a face turned to +x gets 0.6 / 0.8 * 0.88 = 0.66.
            // Shading 0.5 lifts that to 0.83.
            float shadeF = f >= 4 ? 1f : Math.min(1f, worldShade(wnx, wny, wnz) / front * 0.88f);
            float shadeFinal = 1f - shading * (1f - shadeF);
            faceArgb[f] = (a << 24)
                    | ((int) (r * shadeFinal) << 16)
                    | ((int) (g * shadeFinal) << 8)
                    | (int) (b * shadeFinal);
        }

        // rotation scaled by the particle size
        float o00 = m00 * scale, o01 = m01 * scale, o02 = m02 * scale;
        float o10 = m10 * scale, o11 = m11 * scale, o12 = m12 * scale;
        float o20 = m20 * scale, o21 = m21 * scale, o22 = m22 * scale;

        float[] d = mesh.data;
        byte[] faces = mesh.faces;
        int visible = 0;
        // A counting pass first, so begin gets the exact vertex count. The fast sink reserves
        // exactly that much space.
        for (int q = 0; q < mesh.quadCount; q++) {
            if (faceVisible[faces[q]]) visible++;
        }
        // With nothing visible, begin is never called and the sink is left untouched.
        if (visible == 0) return 0;
        sink.begin(visible * 4);

        int written = 0;
        for (int q = 0; q < mesh.quadCount; q++) {
            byte face = faces[q];
            if (!faceVisible[face]) continue;

            // Each quad holds 20 floats: 4 vertices of x, y, z, u, v.
            int idx = q * 20;
            for (int v = 0; v < 4; v++) {
                float lx = d[idx++];
                float ly = d[idx++];
                float lz = d[idx++];
                float u = d[idx++];
                float vv = d[idx++];
                sink.vertex(px + o00 * lx + o01 * ly + o02 * lz,
                        py + o10 * lx + o11 * ly + o12 * lz,
                        pz + o20 * lx + o21 * ly + o22 * lz,
                        u, vv, faceArgb[face], light);
            }
            written++;
        }
        // Counts quads, not vertices.
        return written;
    }

    private static float worldShade(float nx, float ny, float nz) {
        // Weights are 0.6 for x, 0.8 for z, 1 facing up and 0.5 facing down.
        return nx * nx * 0.6f + nz * nz * 0.8f + ny * ny * (ny > 0 ? 1f : 0.5f);
    }
}
