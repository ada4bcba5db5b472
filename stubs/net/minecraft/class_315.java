// Stands in for Minecraft's GameOptions (Options): the registered key bindings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_315 {
    public final List<class_304> keys = new ArrayList<>();

    /** "caption: value". */
    public static class_2561 method_41783(class_2561 caption, class_2561 value) {
        return class_2561.method_43469("options.generic_value", caption, value);
    }
}
