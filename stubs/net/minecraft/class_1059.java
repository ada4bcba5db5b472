// Stands in for Minecraft's SpriteAtlasTexture (TextureAtlas): the sprites stitched into one atlas.
package net.minecraft;

import java.util.Map;

public class class_1059 extends class_1044 {
    private final class_2960 location;
    private Map<class_2960, class_1058> field_5280 = Map.of();
    private int field_43113;
    private int field_43114;

    public class_1059(class_2960 location) {
        this.location = location;
    }

    public class_2960 method_24106() {
        return location;
    }

    /** Takes the stitched sprites (upload). */
    public void method_45848(class_7766.class_7767 preparations) {
        field_5280 = preparations.regions();
        field_43113 = preparations.width();
        field_43114 = preparations.height();
    }

    public class_1058 sprite(class_2960 id) {
        return field_5280.get(id);
    }
}
