// Stands in for Minecraft's MinecraftClient: the atlases, the particles, the screen and the game tick.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_310 {
    public static final class_2960 PARTICLE_ATLAS = class_2960.parse("textures/atlas/particles.png");
    public static final class_2960 BLOCK_ATLAS = class_2960.parse("textures/atlas/blocks.png");

    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_746 field_1724;
    public final class_638 level = new class_638();
    public final class_4184 camera = new class_4184();
    public final List<class_703> particles = new ArrayList<>();
    public class_437 screen;
    /** Set by the loader: its tick events, and the mod's config screen for a parent. */
    public Runnable tickStart = () -> {};
    public Runnable tickEnd = () -> {};
    public UnaryOperator<class_437> configScreen = parent -> null;
    private final class_1060 textures = new class_1060();
    private final Path textureFolder;

    public class_310(class_746 player, Path textureFolder) {
        instance = this;
        this.field_1724 = player;
        this.textureFolder = textureFolder;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return textures;
    }

    /**
     * A null screen stays null, whereas the game's setScreen swaps in the title or death screen
     * instead.
     */
    public void method_1507(class_437 screen) {
        if (this.screen != null) {
            this.screen.method_25432();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this);
        }
    }

    /** One game tick. */
    public void method_1574() {
        // The tick is only the two loader events around each particle's own tick, and this tick
        // removes no particle.
        tickStart.run();
        particles.forEach(class_703::method_3070);
        tickEnd.run();
    }

    /** Stitches both atlases from the texture folder's PNGs and uploads them. */
    public void reloadResources() {
        upload(PARTICLE_ATLAS, "particle", "");
        upload(BLOCK_ATLAS, "block", "block/", "item", "item/");
    }

    private void upload(class_2960 id, String... folderAndPrefix) {
        List<class_7764> sprites = new ArrayList<>();
        for (int i = 0; i < folderAndPrefix.length; i += 2) {
            Path folder = textureFolder.resolve(folderAndPrefix[i]);
            if (!Files.isDirectory(folder)) {
                continue;
            }
            try (DirectoryStream<Path> pngs = Files.newDirectoryStream(folder, "*.png")) {
                for (Path png : pngs) {
                    String name = png.getFileName().toString().replace(".png", "");
                    sprites.add(new class_7764(class_2960.parse(folderAndPrefix[i + 1] + name), new class_1011(png)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (!(textures.method_4619(id) instanceof class_1059)) {
            textures.register(id, new class_1059(id));
        }
        ((class_1059) textures.method_4619(id)).method_45848(class_7766.stitch(id, sprites));
    }

    public class_1058 sprite(class_2960 atlas, class_2960 id) {
        class_1058 sprite = ((class_1059) textures.method_4619(atlas)).sprite(id);
        // An unknown id throws here, where the game's atlas returns its missing-texture sprite.
        if (sprite == null) {
            throw new IllegalArgumentException("no sprite " + id + " in " + atlas);
        }
        return sprite;
    }
}
