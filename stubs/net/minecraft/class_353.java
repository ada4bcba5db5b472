// Stands in for Minecraft's OptionListWidget (OptionsList).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_353 {
    public final List<class_7172<?>> options = new ArrayList<>();

    /**
     * Only records the option; the game's list would build a widget row for it.
     */
    public void method_20406(class_7172<?> option) {
        options.add(option);
    }

    public void method_20408(class_7172<?>... options) {
        this.options.addAll(List.of(options));
    }

    @Override
    public String toString() {
        return String.join("\n", options.stream().map(String::valueOf).toList());
    }
}
