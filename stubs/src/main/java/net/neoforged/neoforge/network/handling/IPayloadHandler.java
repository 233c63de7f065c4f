package net.neoforged.neoforge.network.handling;

/** 替身：NeoForge 的载荷处理器。 */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
