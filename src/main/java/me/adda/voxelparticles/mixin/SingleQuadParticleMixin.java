/*
 * Replaces how class_3940 particles are drawn when voxel rendering is enabled. The head hook on
 * method_3074 builds the rotation from the particle's mode and roll, computes the camera-relative
 * position, optionally adds seed-driven motion through MotionBridge, then hands everything to
 * ParticleVoxelizer.render. A second hook on method_60374 reuses the caller's rotation and
 * position. In both hooks the vanilla body is cancelled only when the voxelizer reports it drew.
 * The static scratch rotation is shared by every particle, while the landing time is kept per
 * particle.
 */
package me.adda.voxelparticles.mixin;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.config.VoxelConfig;
import me.adda.voxelparticles.motion.MotionBridge;
import me.adda.voxelparticles.render.ParticleVoxelizer;

import net.minecraft.class_1058;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3940;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_647;
import net.minecraft.class_703;
import net.minecraft.class_727;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3940.class, priority = 900)
public abstract class SingleQuadParticleMixin extends class_703 {

    @Shadow
    public abstract class_3940.class_8981 method_55245();

    @Shadow
    public abstract float method_18132(float partialTicks);

    @Shadow
    protected abstract float method_18133();

    @Shadow
    protected abstract float method_18134();

    @Shadow
    protected abstract float method_18135();

    @Shadow
    protected abstract float method_18136();

    protected SingleQuadParticleMixin(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /**
     * Reset with identity() at the start of every render call, so its value lasts only until that
     * particle's draw returns.
     */
    @Unique
    private static final Quaternionf voxelparticles$ROTATION = new Quaternionf();
    /**
     * Motion time at which field_3845 was first seen true. A value of -1 means not yet recorded,
     * which ParticleMotion.applyDebris treats as airborne. It is set once and never reset.
     */
    @Unique private float voxelparticles$landedAt = -1.0f;

    @Unique
    @Nullable
    private class_1058 voxelparticles$sprite() {
        // Returns null for anything that is not a class_4003, which makes voxelparticles$render
        // return early.
        return (Object) this instanceof class_4003 t
                ? ((TextureSheetParticleAccessor) t).voxelparticles$getSprite() : null;
    }

    @Inject(method = "method_3074(Lnet/minecraft/class_4588;Lnet/minecraft/class_4184;F)V", at = @At("HEAD"), cancellable = true)
    private void voxelparticles$render(class_4588 consumer, class_4184 camera, float partialTicks, CallbackInfo ci) {
        var cfg = VoxelParticles.config();
        var sprite = voxelparticles$sprite();
        if (!cfg.enabled || sprite == null) return;

        class_3940.class_8981 mode = method_55245();
        Quaternionf rotation = voxelparticles$ROTATION.identity();
        mode.setRotation(rotation, camera, partialTicks);
        // Roll goes on after the mode's base rotation and is interpolated from field_3857 to
        // field_3839. It is skipped entirely when field_3839 is zero.
        if (this.field_3839 != 0.0f) {
            rotation.rotateZ(class_3532.method_16439(partialTicks, this.field_3857, this.field_3839));
        }

        class_243 cam = camera.method_19326();
        // Positions are interpolated and made relative to the camera before the float cast, so
        // large world coordinates lose no precision.
        float x = (float) (class_3532.method_16436(partialTicks, this.field_3858, this.field_3874) - cam.method_10216());
        float y = (float) (class_3532.method_16436(partialTicks, this.field_3838, this.field_3854) - cam.method_10214());
        float z = (float) (class_3532.method_16436(partialTicks, this.field_3856, this.field_3871) - cam.method_10215());

        var category = voxelparticles$category();
        var settings = cfg.settings(category);
        if (settings.enabled && settings.motion != VoxelConfig.Motion.BILLBOARD
                && ParticleVoxelizer.allowsMotion(sprite)
                && mode == class_3940.class_8981.field_47457) {
            // Multiplying the identity hash by an odd constant spreads its bits, so the phase (low
            // 16 bits) and the axis (bits 8-31) differ between neighbouring particles.
            int seed = System.identityHashCode(this) * 0x9E3779B9;
            float motionTime = this.field_3866 + partialTicks;
            if (settings.tumbleDebris && category != VoxelConfig.Category.PARTICLE) {
                // Records the landing moment only on the first frame it is observed.
                if (this.field_3845 && this.voxelparticles$landedAt < 0.0f) this.voxelparticles$landedAt = motionTime;
                float settle = MotionBridge.applyDebris(
                        rotation, settings, seed, motionTime, this.voxelparticles$landedAt);
                if (settle > 0.0f) {
                    // Lift grows with settle. For example, 16 from method_45807 gives 4 cells,
                    // while 3 gives max(1, 0) = 1.
                    int cells = Math.max(1, sprite.method_45851().method_45807() / 4);
                    y += settle * method_18132(partialTicks) * settings.depth
                            / ParticleVoxelizer.referenceResolution(sprite, cells);
                }
            } else {
                MotionBridge.apply(rotation, settings, seed, motionTime);
            }
        }
        // If the voxelizer declines, the vanilla quad is drawn instead.
        if (voxelparticles$draw(consumer, sprite, rotation, x, y, z, partialTicks)) {
            ci.cancel();
        }
    }

    /**
     * Covers callers that reach method_60374 directly with an already computed rotation and
     * position.
     */
    @Inject(method = "method_60374(Lnet/minecraft/class_4588;Lorg/joml/Quaternionf;FFFF)V", at = @At("HEAD"), cancellable = true)
    private void voxelparticles$renderVoxels(class_4588 consumer, Quaternionf rotation, float x, float y, float z, float partialTicks, CallbackInfo ci) {
        if (voxelparticles$draw(consumer, voxelparticles$sprite(), rotation, x, y, z, partialTicks)) {
            ci.cancel();
        }
    }

    @Unique
    private boolean voxelparticles$draw(class_4588 consumer, @Nullable class_1058 sprite, Quaternionf rotation, float x, float y, float z, float partialTicks) {
        // Packs four channels into one int, one byte each, with field_3841 in the top byte. For
        // example, 1.0 gives 255 and 0.5 gives 127 because the cast truncates.
        int tint = voxelparticles$channel(this.field_3841) << 24
                | voxelparticles$channel(this.field_3861) << 16
                | voxelparticles$channel(this.field_3842) << 8
                | voxelparticles$channel(this.field_3859);

        return ParticleVoxelizer.render(consumer, sprite, voxelparticles$category(), x, y, z,
                rotation.x, rotation.y, rotation.z, rotation.w, this.method_18132(partialTicks),
                this.method_18133(), this.method_18134(), this.method_18135(), this.method_18136(),
                tint, this.method_3068(partialTicks));
    }

    @Unique
    private VoxelConfig.Category voxelparticles$category() {
        var self = (Object) this;
        // class_727 is tested before class_647, and every other type falls back to PARTICLE.
        return self instanceof class_727
                ? VoxelConfig.Category.BLOCK
                : self instanceof class_647
                ? VoxelConfig.Category.ITEM
                : VoxelConfig.Category.PARTICLE;
    }

    @Unique
    private static int voxelparticles$channel(float value) {
        // Clamps out-of-range input: 1.2 gives 306, clamped to 255, and -0.1 gives -25, clamped to
        // 0.
        return class_3532.method_15340((int) (value * 255.0f), 0, 255);
    }
}
