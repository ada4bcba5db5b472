// Stands in for Forge's FMLPaths.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /** {@code config/} under the run directory. */
    CONFIGDIR("config");

    private final String path;

    FMLPaths(String path) {
        this.path = path;
    }

    public Path get() {
        return Path.of(path);
    }
}
