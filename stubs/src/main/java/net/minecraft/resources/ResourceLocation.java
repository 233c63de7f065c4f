package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** 替身：Minecraft 的资源 ID，文本形式为 namespace:path，按值相等。 */
public record ResourceLocation(String namespace, String path) {
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC =
            ByteBufCodecs.stringUtf8(32767).map(ResourceLocation::parse, ResourceLocation::toString);

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        // No validation here, whereas Minecraft throws ResourceLocationException for characters
        // outside the allowed sets.
        return new ResourceLocation(namespace, path);
    }

    /** 没有命名空间时使用 minecraft。 */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", text) : new ResourceLocation(text.substring(0, colon), text.substring(colon + 1));
    }

    /** 路径只能由 a-z 0-9 / . _ - 组成。 */
    public static boolean isValidPath(String path) {
        return path.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "/._-".indexOf(c) >= 0);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
