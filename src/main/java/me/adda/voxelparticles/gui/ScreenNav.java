package me.adda.voxelparticles.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

final class ScreenNav {
    /**
     * Not instantiable; only the static open helper is used.
     */
    private ScreenNav() {}

    /** Opens {@code screen} on the client. */
    static void open(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }
}
