// Stands in for Minecraft's Particle: position, age, colour; falls and lands on a floor at y = 0.
package net.minecraft;

public abstract class class_703 {
    protected double field_3858;
    protected double field_3838;
    protected double field_3856;
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    protected double velocityY;
    protected boolean field_3845;
    protected int field_3866;
    protected float field_3861 = 1.0f;
    protected float field_3842 = 1.0f;
    protected float field_3859 = 1.0f;
    protected float field_3841 = 1.0f;
    protected float field_3839;
    protected float field_3857;

    protected class_703(class_638 level, double x, double y, double z) {
        this.field_3858 = this.field_3874 = x;
        this.field_3838 = this.field_3854 = y;
        this.field_3856 = this.field_3871 = z;
    }

    /** One game tick. */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        field_3866++;
        // Only y moves, with a fixed 0.04 pull on every particle, no drag and no end of life.
        velocityY -= 0.04;
        field_3854 += velocityY;
        if (field_3854 <= 0) {
            field_3854 = 0;
            velocityY = 0;
            field_3845 = true;
        }
    }

    /** Packed light: full block and sky light. */
    public int method_3068(float partialTicks) {
        // Full brightness everywhere, not the light at the particle's block.
        return 0xF000F0;
    }

    public abstract void method_3074(class_4588 consumer, class_4184 camera, float partialTicks);
}
