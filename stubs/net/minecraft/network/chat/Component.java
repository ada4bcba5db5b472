// Stands in for Minecraft's Component under Forge's names: the intermediary-named class_2561.
package net.minecraft.network.chat;

import net.minecraft.class_2561;

public class Component extends class_2561 {
    private Component(String key) {
        super(key, new Object[0], false);
    }

    public static Component m_237115_(String key) {
        return new Component(key);
    }
}
