package me.adda.voxelparticles;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/** Test textures, the config file of a start, and what the game prints. */
public final class TestGame {
    /** Where the starts keep the config, under the tests' run folder. */
    public static final Path CONFIG = Path.of("config", "voxelparticles.json");

    private TestGame() {}

    /** Writes a square PNG whose pixel (x, y) is {@code argb(x, y)}. */
    public static void png(Path file, int size, IntBinaryOperator argb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, argb.applyAsInt(x, y));
            }
        }
        // Writing into a folder that does not exist fails, so the parent folders are created
        // first. Folders that already exist are left as they are.
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    public static void deleteConfig() throws IOException {
        // A missing file is not an error, so a start can always call this first.
        Files.deleteIfExists(CONFIG);
    }

    /**
     * Reads the file on disk rather than the in-memory config, so it shows what was actually
     * saved. Read errors come back unchecked so lambdas can call it.
     */
    public static JsonObject savedConfig() {
        try {
            return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What {@code action} printed. */
    public static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so an action that throws does not leave later output captured.
            System.setOut(out);
        }
        // Decoded with the same charset the capturing PrintStream encoded with.
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
