package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** 替身：服务器一侧的玩家，带权限等级；发给他的系统消息打印为聊天行 [CHAT]。 */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public boolean hasPermissions(int level) {
        return this.permissionLevel >= level;
    }

    /**
     * Prints to standard output instead of sending a packet to the client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }
}
