// Stands in for Minecraft's TextWidget (StringWidget).
package net.minecraft;

public final class class_7842 {
    private final class_2561 message;

    /**
     * The font is ignored.
     */
    public class_7842(class_2561 message, class_327 font) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message.getString();
    }
}
