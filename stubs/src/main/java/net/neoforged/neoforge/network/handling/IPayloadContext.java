package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** 替身：NeoForge 交给载荷处理器的上下文：发送者，以及把工作排到主线程。 */
public interface IPayloadContext {
    /**
     * The real context also offers reply, connection and more.
     */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
