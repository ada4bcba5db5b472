// Stands in for the loaders' class loading (Fabric's Knot, Forge's ModLauncher): the JVM's system class loader, applying the mod's mixins through the real Mixin library.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinClassLoader extends ClassLoader {
    /** Loaded here and transformed; everything else (Mixin, libraries, this package) comes from the parent. */
    private static final String[] OWN = {
        "me.adda.voxelparticles.", "net.minecraft.", "net.fabricmc.", "com.terraformersmc.", "net.minecraftforge."
    };

    static MixinClassLoader instance;
    private boolean booted;

    static {
        registerAsParallelCapable();
    }

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = bytes(name);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                boot();
                bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private static boolean own(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The class file as it is on the classpath, or null. */
    static byte[] bytes(String name) {
        try (InputStream in = instance.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    /**
     * Starts Mixin on the first class this loader defines, adds the mixin configs that the mods' metadata
     * names, then takes Mixin to the DEFAULT phase as the loaders do, before any game class is loaded.
     */
    private synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        MixinBootstrap.init();
        configs().forEach(Mixins::addConfiguration);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start Mixin", e);
        }
    }

    /** fabric.mod.json's {@code mixins} and mods.toml's {@code [[mixins]] config}, as Knot and ModLauncher read them. */
    private Set<String> configs() {
        Set<String> configs = new LinkedHashSet<>();
        try (InputStream fabric = getParent().getResourceAsStream("fabric.mod.json");
                InputStream forge = getParent().getResourceAsStream("META-INF/mods.toml")) {
            if (fabric != null) {
                for (JsonElement config : JsonParser.parseReader(new InputStreamReader(fabric, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("mixins")) {
                    configs.add(config.getAsString());
                }
            }
            if (forge != null) {
                for (String line : new String(forge.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (line.trim().startsWith("config")) {
                        configs.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mods' metadata", e);
        }
        return configs;
    }
}
