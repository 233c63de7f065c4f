/*
 * Writes and deletes shaped crafting recipe JSON files in a datapack folder under the world's
 * datapack directory, then reloads server resources so the change takes effect. Both public
 * methods rebuild the recipe directory from the world path and refuse any resolved file outside
 * it. They catch every exception, log it and send its message to the requesting player. After a
 * file change, the pack repository is rescanned and the generated pack is added to the selected
 * packs. The reload outcome is then reported on the server thread.
 */
package com.example.customrecipes.recipe;

import com.example.customrecipes.CustomRecipesMod;
import com.example.customrecipes.network.payload.SaveRecipePayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

/**
 * 负责写入生成的数据包并重新加载资源。
 *
 * <p>自定义合成配方位于 {@code customrecipes} 命名空间下。每条配方按非空格子的
 * 最小包围框生成有序形状，包围框内的空格子使用空格字符表示。</p>
 */
public final class GeneratedRecipeService {
    /**
     * Pretty printing keeps the files readable; with HTML escaping disabled, characters such as
     * '<' or '=' are written literally.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String PACK_FOLDER = "customrecipes_generated";
    /**
     * One letter per distinct ingredient; the grid has nine cells, so nine letters always suffice.
     */
    private static final String SYMBOLS = "ABCDEFGHI";
    /**
     * Empty cells arrive as air's ID; they are left out of the bounding box and become spaces
     * inside the pattern.
     */
    private static final ResourceLocation AIR_ID = BuiltInRegistries.ITEM.getKey(Items.AIR);

    private GeneratedRecipeService() {
    }

    /** 建立生成的数据包目录并在成功写入后重新加载资源。 */
    public static void saveAndReload(MinecraftServer server, ServerPlayer player, SaveRecipePayload payload) {
        try {
            // Normalized absolute paths make the later startsWith containment check compare like
            // with like.
            Path packRoot = server.getWorldPath(LevelResource.DATAPACK_DIR).resolve(PACK_FOLDER).toAbsolutePath().normalize();
            Path recipeDirectory = packRoot.resolve("data")
                    .resolve(CustomRecipesMod.MOD_ID)
                    .resolve("recipe")
                    .toAbsolutePath()
                    .normalize();
            Files.createDirectories(recipeDirectory);
            // Rewritten on every save, so the pack metadata exists even if the folder was removed.
            writePackMetadata(packRoot);

            // Names may contain slashes, so "tools/pick" becomes a nested file; normalizing first
            // lets the check catch names that resolve outside the directory.
            Path recipeFile = recipeDirectory.resolve(payload.recipeName() + ".json").toAbsolutePath().normalize();
            if (!recipeFile.startsWith(recipeDirectory)) {
                throw new IOException("配方文件路径超出了允许目录");
            }

            // Creates intermediate folders for nested names before writing.
            Files.createDirectories(recipeFile.getParent());
            // CREATE plus TRUNCATE_EXISTING replaces an existing recipe with the same name
            // completely.
            Files.writeString(recipeFile, GSON.toJson(createRecipeJson(payload)), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            player.sendSystemMessage(Component.literal("配方文件已保存，正在重新加载数据包……"));
            // Reached only after a successful write; any earlier exception skips the reload.
            reloadGeneratedPack(server, player, payload.recipeName());
        } catch (Exception exception) {
            // Also catches an all-air grid from createRecipeJson and a missing pack in the reload
            // step, which surface as the exception message.
            CustomRecipesMod.LOGGER.error("保存自定义配方失败", exception);
            player.sendSystemMessage(Component.literal("保存配方失败：" + exception.getMessage()));
        }
    }

    /** 删除生成数据包中的配方 JSON，并在成功删除后重新加载资源。 */
    public static void deleteAndReload(MinecraftServer server, ServerPlayer player, String recipeName) {
        try {
            Path packRoot = server.getWorldPath(LevelResource.DATAPACK_DIR).resolve(PACK_FOLDER).toAbsolutePath().normalize();
            Path recipeDirectory = packRoot.resolve("data")
                    .resolve(CustomRecipesMod.MOD_ID)
                    .resolve("recipe")
                    .toAbsolutePath()
                    .normalize();
            // 服务器会根据 ID 重新构造路径，不接受任何客户端传入的文件路径。
            Path recipeFile = recipeDirectory.resolve(recipeName + ".json").toAbsolutePath().normalize();
            if (!recipeFile.startsWith(recipeDirectory)) {
                throw new IOException("配方文件路径超出了允许目录");
            }

            // A missing file returns false and is reported without reloading; other I/O errors go
            // to the catch below.
            boolean deleted = Files.deleteIfExists(recipeFile);
            if (!deleted) {
                player.sendSystemMessage(Component.literal("没有找到配方：" + CustomRecipesMod.MOD_ID + ":" + recipeName));
                return;
            }

            player.sendSystemMessage(Component.literal("配方文件已删除，正在重新加载数据包……"));
            // Reloading removes the deleted recipe from the running server.
            reloadAfterDelete(server, player, recipeName);
        } catch (Exception exception) {
            CustomRecipesMod.LOGGER.error("删除自定义配方失败", exception);
            player.sendSystemMessage(Component.literal("删除配方失败：" + exception.getMessage()));
        }
    }

    /**
     * Expects nine ingredients in row-major order (index = row * 3 + column). For example,
     * different items at indices 4 and 8 give rows 1..2 and columns 1..2, so the pattern is "A "
     * then " B".
     */
    private static JsonObject createRecipeJson(SaveRecipePayload payload) {
        List<ResourceLocation> ingredients = payload.ingredients();
        // Starting the minimum at 3 and the maximum at -1 lets the first non-air cell set both
        // bounds; if maxRow is still -1, every cell was air.
        int minRow = 3;
        int maxRow = -1;
        int minColumn = 3;
        int maxColumn = -1;
        for (int index = 0; index < 9; index++) {
            ResourceLocation ingredientId = ingredients.get(index);
            if (ingredientId.equals(AIR_ID)) {
                continue;
            }
            int row = index / 3;
            int column = index % 3;
            minRow = Math.min(minRow, row);
            maxRow = Math.max(maxRow, row);
            minColumn = Math.min(minColumn, column);
            maxColumn = Math.max(maxColumn, column);
        }
        if (maxRow < 0) {
            // 杜绝写入无效的形状配方。
            throw new IllegalArgumentException("配方没有任何输入材料");
        }

        // Insertion order assigns letters by first appearance, reading row by row; a repeated item
        // reuses its letter.
        Map<ResourceLocation, Character> symbols = new LinkedHashMap<>();
        JsonArray pattern = new JsonArray();
        for (int row = minRow; row <= maxRow; row++) {
            StringBuilder line = new StringBuilder();
            for (int column = minColumn; column <= maxColumn; column++) {
                ResourceLocation ingredientId = ingredients.get(row * 3 + column);
                if (ingredientId.equals(AIR_ID)) {
                    line.append(' ');
                    continue;
                }
                Character symbol = symbols.get(ingredientId);
                if (symbol == null) {
                    // symbols.size() counts letters already given, so the third distinct item gets
                    // 'C'.
                    symbol = SYMBOLS.charAt(symbols.size());
                    symbols.put(ingredientId, symbol);
                }
                line.append(symbol);
            }
            pattern.add(line.toString());
        }

        // Each letter maps to a single-item ingredient.
        JsonObject key = new JsonObject();
        for (Map.Entry<ResourceLocation, Character> entry : symbols.entrySet()) {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", entry.getKey().toString());
            key.add(String.valueOf(entry.getValue()), ingredient);
        }

        JsonObject result = new JsonObject();
        result.addProperty("id", payload.result().toString());
        // Output count is fixed at 1.
        result.addProperty("count", 1);

        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.addProperty("category", "misc");
        recipe.add("pattern", pattern);
        recipe.add("key", key);
        recipe.add("result", result);
        return recipe;
    }

    /**
     * Without pack.mcmeta the folder would not be recognised as a datapack.
     */
    private static void writePackMetadata(Path packRoot) throws IOException {
        Files.createDirectories(packRoot);
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", 48);
        pack.addProperty("description", "Custom Recipes generated data pack");
        JsonObject root = new JsonObject();
        root.add("pack", pack);
        Files.writeString(packRoot.resolve("pack.mcmeta"), GSON.toJson(root), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    private static void reloadGeneratedPack(MinecraftServer server, ServerPlayer player, String recipeName) {
        reloadGeneratedPack(server, player, Component.literal("配方已生效：" + CustomRecipesMod.MOD_ID + ":" + recipeName));
    }

    private static void reloadAfterDelete(MinecraftServer server, ServerPlayer player, String recipeName) {
        reloadGeneratedPack(server, player, Component.literal("配方已删除：" + CustomRecipesMod.MOD_ID + ":" + recipeName));
    }

    /**
     * Shared by the save and delete paths; only the success message differs.
     */
    private static void reloadGeneratedPack(MinecraftServer server, ServerPlayer player, Component successMessage) {
        PackRepository repository = server.getPackRepository();
        // 先刷新仓库，以便发现新创建的数据包目录。
        repository.reload();
        // 按 file/ 前缀或最后路径段匹配生成数据包的 ID，并加入当前已选的数据包中。
        String generatedPackId = repository.getAvailableIds().stream()
                .filter(id -> id.equals("file/" + PACK_FOLDER) || id.endsWith("/" + PACK_FOLDER))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("服务器没有发现生成的数据包"));
        // Copying the current selection keeps other enabled packs, and adding to a set is harmless
        // when the pack is already selected.
        Set<String> selectedPackIds = new LinkedHashSet<>(repository.getSelectedIds());
        selectedPackIds.add(generatedPackId);

        // 重新加载完成后回到主线程通知玩家结果。
        server.reloadResources(selectedPackIds).whenComplete((unused, throwable) -> server.execute(() -> {
            if (throwable != null) {
                CustomRecipesMod.LOGGER.error("重新加载数据包失败", throwable);
                player.sendSystemMessage(Component.literal("文件操作成功，但重新加载数据包失败。"));
                return;
            }
            player.sendSystemMessage(successMessage);
        }));
    }
}
