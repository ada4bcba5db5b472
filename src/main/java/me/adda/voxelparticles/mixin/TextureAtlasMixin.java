/*
 * After any atlas takes a freshly stitched set of sprites, this hands that atlas's id to
 * ParticleVoxelizer.invalidate.
 */
package me.adda.voxelparticles.mixin;

import me.adda.voxelparticles.render.ParticleVoxelizer;

import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_7766;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops the cached view and meshes of an atlas once its sprites are uploaded again. */
@Mixin(class_1059.class)
public abstract class TextureAtlasMixin {

    /**
     * Mixin binds this to the atlas's own id getter.
     */
    @Shadow
    public abstract class_2960 method_24106();

    /**
     * RETURN means the atlas already holds the new sprites when invalidation runs.
     */
    @Inject(method = "method_45848(Lnet/minecraft/class_7766$class_7767;)V", at = @At("RETURN"))
    private void voxelparticles$invalidate(class_7766.class_7767 preparations, CallbackInfo ci) {
        ParticleVoxelizer.invalidate(method_24106());
    }
}
