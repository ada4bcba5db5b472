// Stands in for Forge's RegisterKeyMappingsEvent.
package net.minecraftforge.client.event;

import net.minecraft.class_315;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/**
 * Each registered key joins the options' list.
 */
public class RegisterKeyMappingsEvent extends Event {
    private final class_315 options;

    public RegisterKeyMappingsEvent(class_315 options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keys.add(key);
    }
}
