package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** 替身：NeoForge 的 PacketDistributor，把载荷发给同一进程中集成服务器上的玩家。 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // Calls the server handler directly, without encoding the payload.
        PayloadRegistrar.receiveOnServer(payload, Minecraft.getInstance().getSingleplayerServer().getPlayer());
    }
}
