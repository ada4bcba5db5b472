package me.adda.voxelparticles.render;

import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_296;

// byte offsets of the particle vertex format's elements; VALID is set
// only when position, uv0, color and uv2 all exist in the format
final class ParticleLayout {
    static final boolean VALID;
    static final int STRIDE;
    static final int POSITION;
    static final int UV0;
    static final int COLOR;
    static final int UV2;

    static {
        class_293 format = class_290.field_1584;
        VALID = format.method_60836(class_296.field_52107)
                && format.method_60836(class_296.field_52109)
                && format.method_60836(class_296.field_52108)
                && format.method_60836(class_296.field_52112);
        // STRIDE is read even when VALID is false. The offsets then fall back to 0, and only the
        // SUPPORTED check in FastParticleSink keeps those zeros from being used.
        STRIDE = format.method_1362();
        POSITION = VALID ? format.method_60835(class_296.field_52107) : 0;
        UV0 = VALID ? format.method_60835(class_296.field_52109) : 0;
        COLOR = VALID ? format.method_60835(class_296.field_52108) : 0;
        UV2 = VALID ? format.method_60835(class_296.field_52112) : 0;
    }

    private ParticleLayout() {
    }
}
