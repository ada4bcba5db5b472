/*
 * Checks that ResolutionScale takes the most frequent sprite width it was given, divides it by the
 * reference width and clamps the ratio to between 0.25 and 8.
 */
package me.adda.voxelparticles.atlas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResolutionScaleTest {
    private static float scale(int reference, int... widths) {
        ResolutionScale scale = new ResolutionScale();
        for (int w : widths) {
            scale.add(w);
        }
        return scale.relativeTo(reference);
    }

    @Test
    void mostCommonWidthRelativeToTheReference() {
        assertEquals(2f, scale(16, 32, 32, 16, 64));
        assertEquals(2f, scale(16, 16, 32), "a tie goes to the wider");
        // 1024 / 16 would be 64; 1 / 16 below would be 0.0625.
        assertEquals(8f, scale(16, 1024), "clamped above");
        assertEquals(0.25f, scale(16, 1), "clamped below");
        assertEquals(1f, scale(16), "no sprites");
    }
}
