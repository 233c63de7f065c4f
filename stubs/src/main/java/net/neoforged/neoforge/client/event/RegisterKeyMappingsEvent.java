/*
 * Unlike NeoForge's event, this one does not implement IModBusEvent.
 */
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/** 替身：NeoForge 在模组总线上发布的按键注册事件；只有注册过的绑定会收到按键。 */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> keyMappings) {
        this.keyMappings = keyMappings;
    }

    public void register(KeyMapping keyMapping) {
        this.keyMappings.add(keyMapping);
    }
}
