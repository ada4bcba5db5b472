// Stands in for Minecraft's client main: starts the game under Fabric or Forge, then runs commands read from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4003;
import net.minecraft.class_4185;
import net.minecraft.class_4667;
import net.minecraft.class_647;
import net.minecraft.class_703;
import net.minecraft.class_7172;
import net.minecraft.class_727;
import net.minecraft.class_8667;
import net.minecraft.class_9799;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {}

    /** {@code fabric|forge [texture folder]}. */
    public static void main(String[] args) throws IOException {
        // Arguments are read by position here, unlike Minecraft's client main, which parses named
        // options such as --gameDir.
        Path textures = Path.of(args.length > 1 ? args[1] : "stubs/textures");
        class_310 client = args.length > 0 && args[0].equals("forge")
            ? ModLoader.launch(textures, Dist.CLIENT) : FabricLoader.launch(textures);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                System.out.println(command(client, line.trim().split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Runs one command and returns what it prints. */
    public static String command(class_310 client, String... words) {
        switch (words[0]) {
            case "particle" -> {
                class_2960 id = class_2960.parse(words[2]);
                double x = Double.parseDouble(words[3]);
                double y = Double.parseDouble(words[4]);
                double z = Double.parseDouble(words[5]);
                class_703 particle = switch (words[1]) {
                    case "terrain" -> new class_727(client.level, x, y, z, client.sprite(class_310.BLOCK_ATLAS, id));
                    case "item" -> new class_647(client.level, x, y, z, client.sprite(class_310.BLOCK_ATLAS, id));
                    case "sheet" -> new class_4003(client.level, x, y, z, client.sprite(class_310.PARTICLE_ATLAS, id));
                    default -> throw new IllegalArgumentException("particle kinds: terrain, item, sheet");
                };
                client.particles.add(particle);
                return "particle " + (client.particles.size() - 1) + ": " + words[1] + " " + id;
            }
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n; i++) {
                    client.method_1574();
                }
                return "ticked " + n;
            }
            case "render" -> {
                float partialTicks = words.length > 1 ? Float.parseFloat(words[1]) : 0;
                StringBuilder out = new StringBuilder();
                List<float[]> bounds = render(client, partialTicks);
                for (int i = 0; i < bounds.size(); i++) {
                    float[] b = bounds.get(i);
                    out.append(String.format(Locale.ROOT, "particle %d: %d vertices, x %.3f..%.3f y %.3f..%.3f z %.3f..%.3f%n",
                        i, (int) b[0], b[1], b[4], b[2], b[5], b[3], b[6]));
                }
                return out.toString().strip();
            }
            case "key" -> {
                StringBuilder pressed = new StringBuilder("pressed");
                for (class_304 key : client.field_1690.keys) {
                    key.press();
                    pressed.append(' ').append(key.getName());
                }
                return pressed.toString();
            }
            case "config" -> {
                client.method_1507(client.configScreen.apply(client.screen));
                return String.valueOf(client.screen);
            }
            case "click" -> {
                button(((class_4667) client.screen).field_49503.header, words[1]).method_25306();
                return String.valueOf(client.screen);
            }
            case "set" -> {
                for (class_7172<?> option : ((class_4667) client.screen).field_51824.options) {
                    if (option.key().endsWith("." + words[1])) {
                        option.set(words[2]);
                        return String.valueOf(client.screen);
                    }
                }
                throw new IllegalArgumentException("no option " + words[1]);
            }
            case "close" -> {
                client.screen.method_25419();
                return client.screen == null ? "closed" : String.valueOf(client.screen);
            }
            case "reload" -> {
                client.reloadResources();
                return "reloaded";
            }
            default -> throw new IllegalArgumentException(
                "commands: particle, tick, render, key, config, click, set, close, reload");
        }
    }

    /** The button among the widgets whose text is {@code text}, ignoring case. */
    private static class_4185 button(List<Object> widgets, String text) {
        for (Object widget : widgets) {
            class_4185 found = widget instanceof class_8667 layout ? button(layout.children, text)
                : widget instanceof class_4185 b && b.message().getString().equalsIgnoreCase(text) ? b : null;
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    /**
     * Renders every particle into a particle-format buffer over native memory and reads the vertices back:
     * per particle, its vertex count then the minimum and maximum x, y, z.
     */
    public static List<float[]> render(class_310 client, float partialTicks) {
        class_287 buffer = new class_287(new class_9799(4096), class_290.field_1584);
        List<float[]> bounds = new ArrayList<>();
        for (class_703 particle : client.particles) {
            int first = buffer.vertices();
            particle.method_3074(buffer, client.camera, partialTicks);
            float[] b = {buffer.vertices() - first, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int v = first; v < buffer.vertices(); v++) {
                for (int axis = 0; axis < 3; axis++) {
                    float c = buffer.readFloat(v, axis * 4);
                    b[1 + axis] = Math.min(b[1 + axis], c);
                    b[4 + axis] = Math.max(b[4 + axis], c);
                }
            }
            bounds.add(b);
        }
        return bounds;
    }
}
