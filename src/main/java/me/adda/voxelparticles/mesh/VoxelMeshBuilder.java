package me.adda.voxelparticles.mesh;

import java.util.Arrays;

/**
 * Hollow voxel meshes from a solid cell grid: one front and one back quad covering the
 * whole tile, plus side strips merged along runs of exposed cells. Vertices are packed
 * into a reused array as position and UV, 20 floats per quad.
 */
public final class VoxelMeshBuilder {
    /** Inset, in cells, of side-strip UVs at the ends of each run. */
    private static final float EDGE_INSET = 0.02F;

    /**
     * Grows by doubling in ensureCapacity; data always holds 20 floats per faces slot.
     */
    private float[] data = new float[64 * 20]; // 64 quads × 4 verts × 5 floats
    private byte[] faces = new byte[64];
    private int quads;
    private int gw;
    private int gh;
    private boolean[] solid;
    private float u0;
    private float u1;
    private float v0;
    private float v1;
    private float halfDepth;

    /**
     * Builds a mesh for a {@code gw}×{@code gh} cell grid spanning -1..1 in X and Y.
     * Front and back faces lie at {@code ±depth / max(gw, gh)}.
     */
    public VoxelMesh build(int gw, int gh, boolean[] solid, float u0, float u1, float v0, float v1, float depth) {
        this.gw = gw;
        this.gh = gh;
        this.solid = solid;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
        // Together with AtlasMeshCache this is thickness over the reference resolution,
        // independent of grid size.
        this.halfDepth = depth / Math.max(gw, gh);
        this.quads = 0;
        final float hd = this.halfDepth;

        /* Front and back: one quad each over the whole tile */
        quad((byte) 4, 1.0F, -1.0F, hd, u1, v1, 1.0F, 1.0F, hd, u1, v0,
            -1.0F, 1.0F, hd, u0, v0, -1.0F, -1.0F, hd, u0, v1);
        quad((byte) 5, -1.0F, -1.0F, -hd, u0, v1, -1.0F, 1.0F, -hd, u0, v0,
            1.0F, 1.0F, -hd, u1, v0, 1.0F, -1.0F, -hd, u1, v1);

        /* ±X/±Y: exposed sides merged along runs */
        for (int c = 0; c < gw; c++) {
            // Face ids: 0/1 are the +X/-X sides, 2/3 the +Y/-Y sides, 4 the front at +z, 5 the
            // back at -z.
            sideColumn(c, true);
            sideColumn(c, false);
        }
        for (int r = 0; r < gh; r++) {
            sideRow(r, true);
            sideRow(r, false);
        }
        // Copied to the used length because data and faces are reused by the next build.
        return new VoxelMesh(Arrays.copyOf(this.data, this.quads * 20),
            Arrays.copyOf(this.faces, this.quads), this.quads, Math.max(gw, gh));
    }

    private boolean solidAt(int c, int r) {
        // Cells off the grid count as air, so border cells expose their outer sides.
        return c >= 0 && r >= 0 && c < this.gw && r < this.gh && this.solid[r * this.gw + c];
    }

    /** A solid cell whose neighbor one step toward (dc, dr) is air: that face is exposed. */
    private boolean exposed(int c, int r, int dc, int dr) {
        return solidAt(c, r) && !solidAt(c + dc, r + dr);
    }

    /** Grid column → X in -1..1. */
    private float x(float col) {
        // E.g. gw 8, column 2 maps to -0.5; column gw maps to 1.
        return -1 + 2 * col / this.gw;
    }

    /** Grid row (0 = top) → Y in -1..1, +Y up. */
    private float y(float row) {
        // Row 0 maps to 1 and row gh to -1, so Y grows upward as rows decrease.
        return 1 - 2 * row / this.gh;
    }

    private float u(float col) {
        return this.u0 + (this.u1 - this.u0) * col / this.gw;
    }

    private float v(float row) {
        return this.v0 + (this.v1 - this.v0) * row / this.gh;
    }

    /** Column {@code c}'s +X (right) or -X side: maximal vertical runs of exposed faces. */
    private void sideColumn(int c, boolean positive) {
        final int dc = positive ? 1 : -1;
        final float xe = x(positive ? c + 1 : c);
        // A side strip takes its texture from the column's centre, stretched across the depth.
        final float uc = u(c + 0.5F);
        final float hd = this.halfDepth;
        int r = 0;
        while (r < this.gh) {
            if (!exposed(c, r, dc, 0)) {
                r++;
                continue;
            }
            final int start = r;
            // Extends the run while faces stay exposed; r ends one past the last exposed row.
            while (r < this.gh && exposed(c, r, dc, 0)) {
                r++;
            }
            final float yt = y(start);
            final float yb = y(r);
            // Inset 0.02 cell from each run end so sampling stays inside the run's texels.
            final float vt = v(start + EDGE_INSET);
            final float vb = v(r - EDGE_INSET);
            quad(positive ? (byte) 0 : (byte) 1,
                xe, yt, hd, uc, vt, xe, yt, -hd, uc, vt, xe, yb, -hd, uc, vb, xe, yb, hd, uc, vb);
        }
    }

    /** Row {@code r}'s +Y (top) or -Y side: maximal horizontal runs of exposed faces. */
    private void sideRow(int r, boolean up) {
        final int dr = up ? -1 : 1;
        final float ye = y(up ? r : r + 1);
        // Same as sideColumn: one texture row at the row's centre.
        final float vc = v(r + 0.5F);
        final float hd = this.halfDepth;
        int c = 0;
        while (c < this.gw) {
            if (!exposed(c, r, 0, dr)) {
                c++;
                continue;
            }
            final int start = c;
            while (c < this.gw && exposed(c, r, 0, dr)) {
                c++;
            }
            final float xl = x(start);
            final float xr = x(c);
            final float ul = u(start + EDGE_INSET);
            final float ur = u(c - EDGE_INSET);
            quad(up ? (byte) 2 : (byte) 3,
                xl, ye, hd, ul, vc, xr, ye, hd, ur, vc, xr, ye, -hd, ur, vc, xl, ye, -hd, ul, vc);
        }
    }

    /** Appends a quad, reversing its winding when it doesn't face along the face normal. */
    private void quad(byte face, float x0, float y0, float z0, float s0, float t0,
            float x1, float y1, float z1, float s1, float t1,
            float x2, float y2, float z2, float s2, float t2,
            float x3, float y3, float z3, float s3, float t3) {
        final float[] n = VoxelMesh.Face.NORMALS[face];
        final float ax = x1 - x0, ay = y1 - y0, az = z1 - z0;
        final float bx = x2 - x0, by = y2 - y0, bz = z2 - z0;
        final float cx = ay * bz - az * by;
        final float cy = az * bx - ax * bz;
        final float cz = ax * by - ay * bx;
        // The cross product of the first two edges gives the written winding's facing; this
        // assumes a planar quad.
        final boolean flip = cx * n[0] + cy * n[1] + cz * n[2] < 0;

        ensureCapacity();
        int i = this.quads * 20;
        if (!flip) {
            i = put(i, x0, y0, z0, s0, t0);
            i = put(i, x1, y1, z1, s1, t1);
            i = put(i, x2, y2, z2, s2, t2);
            put(i, x3, y3, z3, s3, t3);
        } else {
            i = put(i, x3, y3, z3, s3, t3);
            i = put(i, x2, y2, z2, s2, t2);
            i = put(i, x1, y1, z1, s1, t1);
            put(i, x0, y0, z0, s0, t0);
        }
        this.faces[this.quads++] = face;
    }

    private int put(int i, float x, float y, float z, float u, float v) {
        this.data[i] = x;
        this.data[i + 1] = y;
        this.data[i + 2] = z;
        this.data[i + 3] = u;
        this.data[i + 4] = v;
        return i + 5;
    }

    private void ensureCapacity() {
        // Called before each write, so quads stays below faces.length.
        if (this.quads >= this.faces.length) {
            this.faces = Arrays.copyOf(this.faces, this.faces.length * 2);
            // Sized from the new faces length to keep 20 floats per quad slot.
            this.data = Arrays.copyOf(this.data, this.faces.length * 20);
        }
    }
}
