// Stands in for Minecraft's KeyBinding (KeyMapping): counts presses until they are consumed.
package net.minecraft;

public class class_304 {
    private final String name;
    private int clicks;

    public class_304(String name, int key, String category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void press() {
        clicks++;
    }

    public boolean method_1436() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }
}
