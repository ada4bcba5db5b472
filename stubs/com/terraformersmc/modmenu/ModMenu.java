// Stands in for Mod Menu: its mod list's config button.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {}

    /** The config screen of the mod's {@code modmenu} entrypoint, over {@code parent}. */
    public static class_437 configScreen(class_437 parent) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(parent);
            if (screen != null) {
                return screen;
            }
        }
        return null;
    }
}
