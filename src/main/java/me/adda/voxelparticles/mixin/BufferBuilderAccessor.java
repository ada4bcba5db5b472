package me.adda.voxelparticles.mixin;

import net.minecraft.class_287;
import net.minecraft.class_293;
import net.minecraft.class_9799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Direct access to a buffer builder's internals.
 */
@Mixin(class_287.class)
public interface BufferBuilderAccessor {

    /** The backing memory buffer. */
    @Accessor("field_52071")
    class_9799 voxelparticles$getBuffer();

    /** The vertex format the builder was created with. */
    @Accessor("field_1565")
    class_293 voxelparticles$getFormat();

    /** Vertices written so far into this builder. */
    @Accessor("field_1554")
    int voxelparticles$getVertices();

    /**
     * Writes the same field the getter above reads, so a count set here is what later reads
     * return.
     */
    @Accessor("field_1554")
    void voxelparticles$setVertices(int vertices);

    /** Moves the raw write pointer of the current vertex. */
    @Accessor("field_52072")
    void voxelparticles$setVertexPointer(long vertexPointer);

    /** Elements of the current vertex that are still to be filled. */
    @Accessor("field_52077")
    int voxelparticles$getElementsToFill();

    /**
     * Returns the field_1556 flag directly; nothing here checks it before the other accessors are
     * used.
     */
    @Accessor("field_1556")
    boolean voxelparticles$isBuilding();
}
