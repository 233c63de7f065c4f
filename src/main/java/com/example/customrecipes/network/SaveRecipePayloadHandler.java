/*
 * Validates a save request from a client and only then hands a normalized copy to
 * GeneratedRecipeService.saveAndReload. handle drops payloads that did not come from a
 * ServerPlayer and schedules processPayload on the server thread. Each check in processPayload
 * stops at the first failure and sends the sender a chat message, so nothing is saved for a
 * rejected request.
 */
package com.example.customrecipes.network;

import com.example.customrecipes.CustomRecipesMod;
import com.example.customrecipes.network.payload.SaveRecipePayload;
import com.example.customrecipes.recipe.GeneratedRecipeService;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 负责校验客户端提交的合成配方，只有全部校验通过后才会生成数据包文件。
 */
public final class SaveRecipePayloadHandler {
    private static final int REQUIRED_PERMISSION_LEVEL = 2;
    /**
     * Registry key of air, which marks an empty grid slot and is forbidden as a result.
     */
    private static final ResourceLocation AIR_ID = BuiltInRegistries.ITEM.getKey(Items.AIR);

    private SaveRecipePayloadHandler() {
    }

    public static void handle(SaveRecipePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        // 回到服务器主线程处理请求。
        context.enqueueWork(() -> processPayload(payload, player)).exceptionally(throwable -> {
            CustomRecipesMod.LOGGER.error("处理保存配方请求失败", throwable);
            return null;
        });
    }

    private static void processPayload(SaveRecipePayload payload, ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        if (!player.hasPermissions(REQUIRED_PERMISSION_LEVEL)) {
            player.sendSystemMessage(Component.literal("只有管理员才能添加或修改自定义配方。"));
            return;
        }

        // The name is trimmed and lower-cased before validation, so "  Iron/Gear " is checked and
        // saved as "iron/gear".
        String recipeName = payload.recipeName().trim().toLowerCase(Locale.ROOT);
        if (!isValidRecipeName(recipeName)) {
            player.sendSystemMessage(Component.literal("配方 ID 不合法。"));
            return;
        }

        // 必须始终是固定 3x3 网格。未使用的格子使用空气表示。
        if (payload.ingredients().size() != 9) {
            player.sendSystemMessage(Component.literal("配方必须正好包含九个输入格。"));
            return;
        }

        // Counts non-air slots. Duplicate items are allowed, but an unknown ID aborts the whole
        // request. Eight air slots plus one stick give a count of 1 and pass, while nine air slots
        // give 0 and are rejected.
        int ingredientCount = 0;
        for (ResourceLocation ingredientId : payload.ingredients()) {
            if (!BuiltInRegistries.ITEM.containsKey(ingredientId)) {
                player.sendSystemMessage(Component.literal("不存在输入物品：" + ingredientId));
                return;
            }
            if (!ingredientId.equals(AIR_ID)) {
                ingredientCount++;
            }
        }
        if (ingredientCount == 0) {
            player.sendSystemMessage(Component.literal("配方至少需要一个输入物品。"));
            return;
        }
        if (payload.result().equals(AIR_ID) || !BuiltInRegistries.ITEM.containsKey(payload.result())) {
            player.sendSystemMessage(Component.literal("输出物品不存在或为空。"));
            return;
        }

        // Rebuilt with the normalized name, keeping the original ingredients and result.
        SaveRecipePayload normalizedPayload = new SaveRecipePayload(recipeName, payload.ingredients(), payload.result());
        GeneratedRecipeService.saveAndReload(server, player, normalizedPayload);
    }

    /**
     * Besides the character rules of ResourceLocation.isValidPath, this rejects leading or
     * trailing slashes, empty segments and "..", so "a//b", "/x" and "../x" all fail.
     */
    private static boolean isValidRecipeName(String recipeName) {
        return !recipeName.isEmpty()
                && recipeName.length() <= 64
                && ResourceLocation.isValidPath(recipeName)
                && !recipeName.startsWith("/")
                && !recipeName.endsWith("/")
                && !recipeName.contains("//")
                && !recipeName.contains("..");
    }
}
