package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** 替身：NeoForge 在模组总线上发布的载荷注册事件。 */
public class RegisterPayloadHandlersEvent extends Event {
    public PayloadRegistrar registrar(String version) {
        // The version is ignored here.
        return new PayloadRegistrar();
    }
}
