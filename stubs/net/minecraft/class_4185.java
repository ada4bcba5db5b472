// Stands in for Minecraft's ButtonWidget (Button).
package net.minecraft;

public class class_4185 {
    public boolean field_22763 = true;
    private final class_2561 message;
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 message() {
        return message;
    }

    /** A click: only an active button acts. */
    public void method_25306() {
        // This checks the active flag itself, while the game's onPress runs the action anyway and
        // leaves that check to clicking.
        if (field_22763) {
            onPress.onPress(this);
        }
    }

    @Override
    public String toString() {
        return "[" + message.getString() + "]" + (field_22763 ? "" : " (inert)");
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46432(int width) {
            // The width is ignored.
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress);
        }
    }
}
