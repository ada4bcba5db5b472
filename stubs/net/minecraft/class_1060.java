// Stands in for Minecraft's TextureManager: textures by location.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /**
     * An unknown id gives null here; Minecraft creates and registers a texture for it instead.
     */
    public class_1044 method_4619(class_2960 id) {
        return textures.get(id);
    }

    public void register(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }
}
