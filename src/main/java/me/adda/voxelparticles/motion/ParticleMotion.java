package me.adda.voxelparticles.motion;

import me.adda.voxelparticles.config.VoxelConfig;

/**
 * Motion for a voxelized particle.
 *
 * <p>Pure math on the internal {@link Quat}, with no Minecraft types. The {@code seed}
 * is a stable per-particle value, so neighbouring particles never move in lockstep.
 */
public final class ParticleMotion {

    /** Scratch quaternion reused for tumble-debris target orientations (avoid per-frame alloc). */
    private static final Quat FLAT = new Quat();
    /**
     * Shared buffer returned by randomAxis. Every call overwrites it, so read the axis before
     * calling again.
     */
    private static final float[] AXIS = new float[3];

    private ParticleMotion() {
    }

    /**
     * Debris tumble-and-settle: keeps flipping around a seed-chosen axis while airborne, and
     * from the moment it lands eases the orientation toward a flat pose with a seed-chosen
     * turn about the vertical axis (shortest-arc slerp).
     *
     * @param landedAtTicks the particle age when it landed, or negative while airborne
     * @return how settled it is, {@code 0..1}
     */
    public static float applyDebris(Quat rotation, VoxelConfig.Settings settings, int seed,
                                    float timeTicks, float landedAtTicks) {
        final float speed = settings.motionSpeed;
        final float phase = phase(seed);
        final float[] axis = randomAxis(seed);

        // Keep flipping until the moment it lands; after that the flip angle stays frozen.
        // A negative landedAt means it's still airborne.
        float flipTime = landedAtTicks >= 0.0f ? Math.min(timeTicks, landedAtTicks) : timeTicks;
        // The angle grows by 0.45 rad per tick times speed from the seed phase. After landing,
        // flipTime stays at landedAt, so the flip freezes.
        rotation.rotateAxis(phase + flipTime * 0.45f * speed, axis[0], axis[1], axis[2]);

        if (landedAtTicks < 0.0f) {
            return 0.0f; // still airborne
        }
        // Landed: smoothstep toward the flat pose over 2 ticks.
        float settle = Math.min(1.0f, (timeTicks - landedAtTicks) / 2.0f);
        settle = settle * settle * (3.0f - 2.0f * settle);
        FLAT.rotationYX(phase, (float) (-Math.PI / 2));   // flat pose; seed picks turn about vertical
        // This blends from the frozen flip pose. At settle 1 the result is exactly FLAT, whatever
        // the flip angle was.
        rotation.slerp(FLAT, settle);
        return settle;
    }

    public static void apply(Quat rotation, VoxelConfig.Settings settings, int seed, float timeTicks) {
        final float phase = phase(seed);
        final float speed = settings.motionSpeed;
        switch (settings.motion) {
            case SWAY -> {
                // Gentle wobble about the vertical axis.
                float angle = (float) Math.sin(timeTicks * 0.09f * speed + phase) * 0.65f;
                rotation.premulRotationY(angle);
            }
            case SPIN -> {
                // Bit 16 picks the spin direction. Phase reads only bits 0-15, so direction and
                // start angle vary separately.
                float dir = (seed & (1 << 16)) != 0 ? 1.0f : -1.0f;
                rotation.premulRotationY(phase + dir * timeTicks * 0.12f * speed);
            }
            case TUMBLE -> {
                // One continuous orbit round a seed-chosen axis.
                float[] axis = randomAxis(seed);
                rotation.rotateAxis(phase + timeTicks * 0.14f * speed, axis[0], axis[1], axis[2]);
            }
            case BILLBOARD -> {
                // no motion
            }
        }
    }

    /** Stable per-particle starting angle (0..2π). */
    private static float phase(int seed) {
        // Only the low 16 bits count. For example 0x4000 gives 0.25·2π = π/2.
        return (seed & 0xFFFF) / 65536.0f * (float) (Math.PI * 2.0);
    }

    /**
     * A seed-derived unit axis built from bits 8-31 of the seed; falls back to +Y when
     * the raw vector is near zero.
     */
    private static float[] randomAxis(int seed) {
        // Each byte maps 0..255 onto -1..1, with 0 giving -1 and 255 giving 1.
        float x = ((seed >>> 8) & 0xFF) / 127.5f - 1.0f;
        float y = ((seed >>> 16) & 0xFF) / 127.5f - 1.0f;
        float z = ((seed >>> 24) & 0xFF) / 127.5f - 1.0f;
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0e-3f) {
            AXIS[0] = 0;
            AXIS[1] = 1;
            AXIS[2] = 0;
        } else {
            AXIS[0] = x / len;
            AXIS[1] = y / len;
            AXIS[2] = z / len;
        }
        return AXIS;
    }
}
