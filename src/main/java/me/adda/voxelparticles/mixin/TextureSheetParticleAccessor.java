package me.adda.voxelparticles.mixin;

import net.minecraft.class_1058;
import net.minecraft.class_4003;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the sprite a texture-sheet particle is currently showing. */
@Mixin(class_4003.class)
public interface TextureSheetParticleAccessor {

    /**
     * Returns the field itself, so read it each frame rather than caching it.
     */
    @Accessor("field_17886")
    class_1058 voxelparticles$getSprite();
}
