package me.adda.voxelparticles.mixin;

import net.minecraft.class_1011;
import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the original source image of a sprite.
 */
@Mixin(class_7764.class)
public interface SpriteContentsAccessor {

    /**
     * Returns the field's image object itself, so changes to it reach the sprite.
     */
    @Accessor("field_40539")
    class_1011 voxelparticles$getOriginalImage();
}
