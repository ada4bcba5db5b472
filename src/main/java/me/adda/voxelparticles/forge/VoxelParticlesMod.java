package me.adda.voxelparticles.forge;

import me.adda.voxelparticles.VoxelParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge entry point. Config and client wiring are only set up on the physical client.
 */
@Mod(VoxelParticles.MOD_ID)
public final class VoxelParticlesMod {

    public VoxelParticlesMod() {
        // A dedicated server sets up nothing, so client-only classes are never loaded there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // This runs before the client wiring that reads the config.
            VoxelParticles.init(FMLPaths.CONFIGDIR.get());
            VoxelParticlesClient.init();
        }
    }
}
