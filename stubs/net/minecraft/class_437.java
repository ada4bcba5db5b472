// Stands in for Minecraft's Screen.
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected final class_327 field_22793 = new class_327();
    protected class_310 client;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Shown by the client: builds the widgets. */
    public void init(class_310 client) {
        this.client = client;
        method_25426();
    }

    protected void method_25426() {
    }

    /** Called when the screen is replaced. */
    public void method_25432() {
    }

    /** Closes the screen. */
    public void method_25419() {
        client.method_1507(null);
    }
}
