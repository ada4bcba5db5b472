// Stands in for Minecraft's GameOptionsScreen (OptionsSubScreen): a header above a list of options.
package net.minecraft;

public abstract class class_4667 extends class_437 {
    protected final class_437 field_21335;
    public final class_8132 field_49503 = new class_8132();
    public class_353 field_51824;

    public class_4667(class_437 parent, class_315 options, class_2561 title) {
        super(title);
        this.field_21335 = parent;
    }

    @Override
    protected void method_25426() {
        method_57732();
        field_51824 = new class_353();
        // No footer with a Done button is built, which the game's options screen adds after the
        // list.
        method_60325();
    }

    protected void method_57732() {
        field_49503.method_48992(new class_7842(field_22785, field_22793));
    }

    protected abstract void method_60325();

    @Override
    public void method_25419() {
        client.method_1507(field_21335);
    }

    @Override
    public String toString() {
        return field_49503 + "\n" + field_51824;
    }
}
