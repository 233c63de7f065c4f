/*
 * Carries a save request made up of a recipe name, a list of nine item IDs and the result ID. The
 * codec writes these three fields in that order, and the compact constructor turns the ingredient
 * list into an immutable copy.
 */
package com.example.customrecipes.network.payload;

import com.example.customrecipes.CustomRecipesMod;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 客户端编辑器提交给服务器的载荷。九个 ID 是固定 3x3 网格，
 * 空格子使用空气表示。
 */
public record SaveRecipePayload(
        String recipeName,
        List<ResourceLocation> ingredients,
        ResourceLocation result) implements CustomPacketPayload {
    public static final Type<SaveRecipePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CustomRecipesMod.MOD_ID, "save_recipe")
    );
    /**
     * list(9) caps how many IDs decoding accepts, but fewer can still arrive, so the handler
     * separately requires exactly nine.
     */
    private static final StreamCodec<ByteBuf, List<ResourceLocation>> INGREDIENTS_CODEC =
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list(9));
    public static final StreamCodec<ByteBuf, SaveRecipePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(64),
            SaveRecipePayload::recipeName,
            INGREDIENTS_CODEC,
            SaveRecipePayload::ingredients,
            ResourceLocation.STREAM_CODEC,
            SaveRecipePayload::result,
            SaveRecipePayload::new
    );

    public SaveRecipePayload {
        // List.copyOf makes the list unmodifiable and throws on a null list or a null element, so
        // decoded payloads and payloads built in code behave alike.
        ingredients = List.copyOf(ingredients);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
