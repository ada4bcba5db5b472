/*
 * Builds meshes from a 3×3 ring mask with VoxelMeshBuilder and reads the packed vertex data. Each
 * vertex is five floats, x, y, z, u and v, so each quad takes twenty.
 */
package me.adda.voxelparticles.mesh;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VoxelMeshBuilderTest {
    /** A 3×3 ring: every cell solid but the centre. */
    private static final boolean[] RING = {
        true, true, true,
        true, false, true,
        true, true, true
    };

    @Test
    void ringHasOneFrontAndBackQuadAndMergedSideRuns() {
        // After the mask come the u range 0..1, the v range 0..1 and depth 1.5; with a 3-cell grid
        // that gives 1.5 / 3 = 0.5.
        VoxelMesh mesh = new VoxelMeshBuilder().build(3, 3, RING, 0f, 1f, 0f, 1f, 1.5f);
        int[] perFace = new int[6];
        for (int q = 0; q < mesh.quadCount; q++) {
            perFace[mesh.faces[q]]++;
        }
        // each side: one run along the outer edge, one facing the hole
        assertArrayEquals(new int[] {2, 2, 2, 2, 1, 1}, perFace);
        assertEquals(3, mesh.resolution);
        assertEquals(mesh.quadCount * 20, mesh.data.length);

        float longest = 0;
        for (int q = 0; q < mesh.quadCount; q++) {
            if (mesh.faces[q] == 0) {
                // Offsets 1 and 11 are the y of the quad's first and third vertices, which are
                // opposite corners, so their difference is the strip's height.
                float y0 = mesh.data[q * 20 + 1];
                float y2 = mesh.data[q * 20 + 11];
                longest = Math.max(longest, Math.abs(y0 - y2));
            }
        }
        assertEquals(2f, longest, 1e-6f, "the outer +X column is one merged strip");
        // front and back at ±depth / max(gw, gh)
        assertEquals(0.5f, mesh.data[2], 1e-6f);
        assertEquals(-0.5f, mesh.data[22], 1e-6f);
    }

    @Test
    void flippedRangeMirrorsTheUvs() {
        // Swapping u0 and u1 must swap which vertices get 0.25 and 0.75, checked on the first
        // quad's four vertices by the sign of x.
        VoxelMesh plain = new VoxelMeshBuilder().build(3, 3, RING, 0.25f, 0.75f, 0f, 1f, 1f);
        VoxelMesh flipped = new VoxelMeshBuilder().build(3, 3, RING, 0.75f, 0.25f, 0f, 1f, 1f);
        for (int i = 0; i < 4; i++) {
            float x = plain.data[i * 5];
            assertEquals(x > 0 ? 0.75f : 0.25f, plain.data[i * 5 + 3], 1e-6f);
            assertEquals(x > 0 ? 0.25f : 0.75f, flipped.data[i * 5 + 3], 1e-6f);
        }
    }
}
