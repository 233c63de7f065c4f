/*
 * Handles a client's request to delete a custom recipe. The network callback only checks that the
 * sender is a server player, then queues the real work on the main thread. There, permission level
 * 2 is required and the ID is normalized and validated before GeneratedRecipeService removes the
 * file and reloads. Exceptions thrown inside the queued task are logged and not shown to the
 * player.
 */
package com.example.customrecipes.network;

import com.example.customrecipes.CustomRecipesMod;
import com.example.customrecipes.network.payload.DeleteRecipePayload;
import com.example.customrecipes.recipe.GeneratedRecipeService;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 在主线程校验管理员权限和 ID 路径，然后删除生成数据包中的 JSON。
 */
public final class DeleteRecipePayloadHandler {
    /**
     * Operator level passed to hasPermissions; players below it get a refusal message and nothing
     * is touched.
     */
    private static final int REQUIRED_PERMISSION_LEVEL = 2;

    private DeleteRecipePayloadHandler() {
    }

    public static void handle(DeleteRecipePayload payload, IPayloadContext context) {
        // Senders that are not server players are ignored without any reply.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        context.enqueueWork(() -> processPayload(payload, player)).exceptionally(throwable -> {
            CustomRecipesMod.LOGGER.error("处理删除配方请求失败", throwable);
            return null;
        });
    }

    private static void processPayload(DeleteRecipePayload payload, ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        if (!player.hasPermissions(REQUIRED_PERMISSION_LEVEL)) {
            player.sendSystemMessage(Component.literal("只有管理员才能删除自定义配方。"));
            return;
        }

        // Trimming and lowercasing with Locale.ROOT maps " Foo " and "foo" to the same file,
        // whatever the server's default locale is.
        String recipeName = payload.recipeName().trim().toLowerCase(Locale.ROOT);
        if (!isValidRecipeName(recipeName)) {
            player.sendSystemMessage(Component.literal("需要删除的配方 ID 不合法。"));
            return;
        }

        // 配方 ID 校验通过后才进入文件删除流程。
        GeneratedRecipeService.deleteAndReload(server, player, recipeName);
    }

    /**
     * Accepts nested IDs like "tools/pick" but rejects empty or overlong names, leading or
     * trailing slashes, empty segments such as "a//b", and any "..".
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
