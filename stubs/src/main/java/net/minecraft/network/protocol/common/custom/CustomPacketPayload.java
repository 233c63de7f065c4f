package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** 替身：Minecraft 的自定义网络载荷，以类型 ID 区分。 */
public interface CustomPacketPayload {
    /**
     * The real interface also has static codec and createType helpers.
     */
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
