/*
 * Mixin accessor interface exposing class_1059's field_5280 map from class_2960 keys to class_1058
 * values, plus its field_43113 and field_43114 integers, through generated getters.
 */
package me.adda.voxelparticles.mixin;

import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to an atlas's sprite table and dimensions. */
@Mixin(class_1059.class)
public interface TextureAtlasAccessor {

    @Accessor("field_5280")
    Map<class_2960, class_1058> voxelparticles$getTexturesByName();

    @Accessor("field_43113")
    int voxelparticles$getWidth();

    @Accessor("field_43114")
    int voxelparticles$getHeight();
}
