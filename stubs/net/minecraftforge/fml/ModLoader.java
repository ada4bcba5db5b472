// Stands in for Forge's mod loading: reads META-INF/mods.toml, constructs the @Mod class, posts the events (the launcher added its mixins).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_437;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class ModLoader {
    private ModLoader() {}

    /** Starts the game with the mod as Forge does, on the given side. */
    public static Minecraft launch(Path textureFolder, Dist dist) {
        FMLEnvironment.dist = dist;
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        String modId = null;
        Path file;
        try {
            file = Path.of(toml.toURI());
            for (String line : Files.readAllLines(file)) {
                if (line.trim().startsWith("modId")) {
                    // Takes the text between the first and last quote of each modId line, so only
                    // the last such line counts; Forge parses the whole TOML and loads every mod
                    // listed.
                    modId = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
        Minecraft minecraft = new Minecraft(textureFolder);
        // Atlases are stitched before the mod is constructed, the reverse of Forge, which builds
        // mods before the first resource reload.
        minecraft.reloadResources();
        try {
            Class.forName(modClass(file.getParent().getParent(), modId)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
        // Key mappings are the only mod-bus event posted here; Forge's setup events never fire.
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent(minecraft.field_1690));
        minecraft.tickStart = () -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tickEnd = () -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        minecraft.configScreen = parent -> {
            ConfigScreenHandler.ConfigScreenFactory factory =
                ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class);
            return factory == null ? null : factory.screenFunction().apply(minecraft, parent);
        };
        return minecraft;
    }

    /** The class under {@code root} annotated {@code @Mod(modId)}, found from the class files without loading them. */
    private static String modClass(Path root, String modId) throws IOException {
        String descriptor = Type.getDescriptor(Mod.class);
        String[] found = new String[1];
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            return !desc.equals(descriptor) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) {
                                    if (value.equals(modId)) {
                                        found[0] = reader.getClassName().replace('/', '.');
                                    }
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        if (found[0] == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
        }
        return found[0];
    }
}
