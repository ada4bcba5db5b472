package me.adda.voxelparticles.motion;

import me.adda.voxelparticles.config.VoxelConfig;

import org.joml.Quaternionf;

/**
 * Bridges the mixins to the {@link ParticleMotion} engine.
 *
 * <p>Converts a JOML {@code Quaternionf} to the internal {@link Quat} and back,
 * so the engine itself never sees a Minecraft or JOML type.
 */
public final class MotionBridge {

    /**
     * One scratch Quat serves both methods. Each call copies in, runs and copies back before
     * returning, so calls must not overlap.
     */
    private static final Quat Q = new Quat();

    private MotionBridge() {
    }

    /** Applies the configured motion in place to a rotation quaternion. */
    public static void apply(Quaternionf rotation, VoxelConfig.Settings settings, int seed, float timeTicks) {
        Q.set(rotation.x, rotation.y, rotation.z, rotation.w);
        ParticleMotion.apply(Q, settings, seed, timeTicks);
        rotation.set(Q.x, Q.y, Q.z, Q.w);
    }

    /** Debris-tumble variant; returns the settled amount (0..1). */
    public static float applyDebris(Quaternionf rotation, VoxelConfig.Settings settings, int seed,
                                    float timeTicks, float landedAtTicks) {
        Q.set(rotation.x, rotation.y, rotation.z, rotation.w);
        float settle = ParticleMotion.applyDebris(Q, settings, seed, timeTicks, landedAtTicks);
        rotation.set(Q.x, Q.y, Q.z, Q.w);
        return settle;
    }
}
