// Stands in for Minecraft's client under Forge's names: the intermediary-named class_310.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft extends class_310 {
    public final LocalPlayer f_91074_;

    public Minecraft(Path textureFolder) {
        super(new LocalPlayer(), textureFolder);
        this.f_91074_ = (LocalPlayer) field_1724;
    }

    public static Minecraft m_91087_() {
        return (Minecraft) method_1551();
    }
}
