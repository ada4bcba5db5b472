package me.adda.voxelparticles.motion;

/**
 * Minimal, dependency-free quaternion holding the per-particle orientation.
 *
 * <p>Kept separate from the JOML {@code Quaternionf} so the motion layer compiles
 * without Minecraft; {@link MotionBridge} converts between the two.
 */
public final class Quat {

    public float x;
    public float y;
    public float z;
    /**
     * Defaults to the identity rotation.
     */
    public float w = 1.0f;

    /** Sets this quaternion from raw components and returns it for chaining. */
    public Quat set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /**
     * Pre-multiplies a rotation about the Y (up) axis: {@code this = Ry(angle) · this}.
     */
    public Quat premulRotationY(float angle) {
        // Half angles, because a unit quaternion stores a rotation by θ as (axis·sin θ/2, cos
        // θ/2).
        float s = (float) Math.sin(angle * 0.5);
        float c = (float) Math.cos(angle * 0.5);
        // q = Ry * q  (Hamilton product with Ry = (0, s, 0, c))
        return set(c * x + s * z,
                c * y + s * w,
                c * z - s * x,
                c * w - s * y);
    }

    /**
     * Post-multiplies a rotation about an arbitrary (normalised) axis:
     * {@code this = this · R(axis, angle)}.
     */
    public Quat rotateAxis(float angle, float ax, float ay, float az) {
        float s = (float) Math.sin(angle * 0.5);
        float c = (float) Math.cos(angle * 0.5);
        // The axis must be unit length, or the result stops being a unit quaternion.
        float bx = ax * s, by = ay * s, bz = az * s, bw = c;
        // q = q * b  (Hamilton product)
        return set(w * bx + x * bw + y * bz - z * by,
                w * by - x * bz + y * bw + z * bx,
                w * bz + x * by - y * bx + z * bw,
                w * bw - x * bx - y * by - z * bz);
    }

    /**
     * Sets this to a rotation about Y by {@code yaw} combined with a rotation about X by
     * {@code pitch}, like JOML's {@code rotationYX(yaw, pitch)}.
     */
    public Quat rotationYX(float yaw, float pitch) {
        float sy = (float) Math.sin(yaw * 0.5);
        float cy = (float) Math.cos(yaw * 0.5);
        float sp = (float) Math.sin(pitch * 0.5);
        float cp = (float) Math.cos(pitch * 0.5);
        // qY(yaw) * qX(pitch)
        return set(cy * sp, sy * cp, -sy * sp, cy * cp);
    }

    /** Shortest-arc spherical-linear interpolation toward {@code target} by {@code t} in [0,1]. */
    public Quat slerp(Quat target, float t) {
        float tx = target.x, ty = target.y, tz = target.z, tw = target.w;
        float dot = x * tx + y * ty + z * tz + w * tw;
        // q and -q are the same rotation. Flipping the target makes the blend take the shorter
        // arc.
        if (dot < 0.0f) { tx = -tx; ty = -ty; tz = -tz; tw = -tw; dot = -dot; }
        float a, b;
        // Near 1, theta is tiny and sin(theta) nears zero, so the sine weights would divide by
        // almost zero. Linear weights are used instead.
        if (dot > 0.9995f) { a = 1.0f - t; b = t; } // near-parallel: lerp is stable
        else {
            float theta = (float) Math.acos(dot);
            float sin = (float) Math.sin(theta);
            a = (float) Math.sin((1.0f - t) * theta) / sin;
            b = (float) Math.sin(t * theta) / sin;
        }
        set(a * x + b * tx, a * y + b * ty, a * z + b * tz, a * w + b * tw);
        // Renormalising corrects the shortening from the linear branch and accumulated float
        // error. The blended vector must be nonzero.
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        return set(x / len, y / len, z / len, w / len);
    }
}
