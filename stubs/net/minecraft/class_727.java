// Stands in for Minecraft's BlockDustParticle (TerrainParticle): block debris showing a quarter of its sprite.
package net.minecraft;

public final class class_727 extends class_4003 {
    public class_727(class_638 level, double x, double y, double z, class_1058 sprite) {
        super(level, x, y, z, sprite);
        this.field_17867 /= 2.0f;
        this.sample = 1;
    }
}
