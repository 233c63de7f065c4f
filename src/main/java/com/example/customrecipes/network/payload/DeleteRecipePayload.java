/*
 * Carries only the recipe name of a delete request from client to server. Its codec writes the
 * name as UTF-8 limited to 64 characters, the same limit the save payload uses, and type() returns
 * the TYPE registered for it.
 */
package com.example.customrecipes.network.payload;

import com.example.customrecipes.CustomRecipesMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 客户端删除配方界面提交给服务器的载荷。
 */
public record DeleteRecipePayload(String recipeName) implements CustomPacketPayload {
    public static final Type<DeleteRecipePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CustomRecipesMod.MOD_ID, "delete_recipe")
    );

    /**
     * Decoding fails for a longer name before any handler runs.
     */
    public static final StreamCodec<ByteBuf, DeleteRecipePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(64),
            DeleteRecipePayload::recipeName,
            DeleteRecipePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
