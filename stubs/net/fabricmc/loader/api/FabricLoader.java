// Stands in for Fabric Loader: reads fabric.mod.json and starts its client entrypoints (the launcher added its mixins).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private JsonObject mod;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code config/} under the run directory. */
    public Path getConfigDir() {
        // A fixed relative path; Fabric Loader resolves it under the game directory.
        return Path.of("config");
    }

    /** New instances of the classes fabric.mod.json names under an entrypoint. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Only plain class names and a new instance per call; Fabric Loader also
                    // accepts adapter and method entries and reuses instances.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }

    /** Starts the game with the mod as Fabric does. */
    public static class_310 launch(Path textureFolder) {
        try (Reader reader = new InputStreamReader(
                FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            INSTANCE.mod = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        class_310 client = new class_310(new class_746(), textureFolder);
        client.reloadResources();
        INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        client.tickEnd = () -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(client));
        client.configScreen = ModMenu::configScreen;
        return client;
    }
}
