package me.adda.voxelparticles.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.adda.voxelparticles.gui.VoxelConfigScreen;

/** Wires VoxelParticles' config screen into Mod Menu's mod list. */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each call returns a new screen built with the parent screen Mod Menu passes in.
        return VoxelConfigScreen::new;
    }
}
