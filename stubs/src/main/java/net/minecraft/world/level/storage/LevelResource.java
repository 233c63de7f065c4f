package net.minecraft.world.level.storage;

/** 替身：Minecraft 的世界文件夹内的位置。 */
public record LevelResource(String id) {
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
}
