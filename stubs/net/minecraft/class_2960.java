// Stands in for Minecraft's Identifier (ResourceLocation).
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses {@code namespace:path}; a bare path is in the minecraft namespace. */
    public static class_2960 parse(String id) {
        // Unchecked here; Minecraft rejects invalid ids.
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
