package net.minecraft.world.entity.player;

/** 替身：Minecraft 的玩家基类。 */
public abstract class Player {
}
