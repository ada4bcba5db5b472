// Stands in for Minecraft's SpriteLoader: stitches sprites into an atlas by plain shelf packing.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_7766 {
    private class_7766() {}

    /** The stitched atlas: its size and its sprites (Preparations). */
    public record class_7767(int width, int height, Map<class_2960, class_1058> regions) {
    }

    public static class_7767 stitch(class_2960 atlas, List<class_7764> sprites) {
        List<class_7764> sorted = new ArrayList<>(sprites);
        sorted.sort(Comparator.comparingInt(class_7764::method_45815).reversed());
        // Width doubles here with no upper bound, whereas Minecraft's stitcher fails once the
        // sprites no longer fit the largest texture size it is given.
        int width = 256;
        for (class_7764 s : sorted) {
            while (width < s.method_45807()) {
                width *= 2;
            }
        }
        int[] xy = new int[sorted.size() * 2];
        int x = 0;
        int y = 0;
        int shelf = 0;
        for (int i = 0; i < sorted.size(); i++) {
            class_7764 s = sorted.get(i);
            if (x + s.method_45807() > width) {
                x = 0;
                y += shelf;
                shelf = 0;
            }
            xy[2 * i] = x;
            xy[2 * i + 1] = y;
            x += s.method_45807();
            shelf = Math.max(shelf, s.method_45815());
        }
        int height = 16;
        while (height < y + shelf) {
            height *= 2;
        }
        Map<class_2960, class_1058> regions = new HashMap<>();
        for (int i = 0; i < sorted.size(); i++) {
            class_7764 s = sorted.get(i);
            regions.put(s.method_45816(), new class_1058(atlas, s, width, height, xy[2 * i], xy[2 * i + 1]));
        }
        return new class_7767(width, height, regions);
    }
}
