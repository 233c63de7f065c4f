package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** 替身：NeoForge 的客户端 tick 事件，在游戏总线上发布。 */
public abstract class ClientTickEvent extends Event {
    /**
     * NeoForge also defines Pre.
     */
    public static class Post extends ClientTickEvent {
    }
}
