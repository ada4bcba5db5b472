// Stands in for Minecraft's CrackParticle (BreakingItemParticle): item crumbs showing a quarter of their sprite.
package net.minecraft;

public final class class_647 extends class_4003 {
    public class_647(class_638 level, double x, double y, double z, class_1058 sprite) {
        super(level, x, y, z, sprite);
        this.field_17867 /= 2.0f;
        this.sample = 1;
    }
}
