package com.example.customrecipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.customrecipes.network.payload.DeleteRecipePayload;
import com.example.customrecipes.network.payload.SaveRecipePayload;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 经由模组注册的处理器把载荷发给替身服务器：保存、删除，以及服务器的拒绝规则。 */
class RecipePayloadTest {
    @TempDir
    Path world;

    /**
     * This builds the path where a saved recipe with the given ID is expected: the generated
     * pack's recipe folder, with the ID as a relative path plus ".json".
     */
    private Path recipe(String name) {
        return this.world.resolve("datapacks/customrecipes_generated/data/customrecipes/recipe/" + name + ".json");
    }

    private List<String> send(int permissionLevel, CustomPacketPayload... payloads) throws Exception {
        Main.start("--world", this.world.toString(), "--permission", String.valueOf(permissionLevel));
        return StandInGame.capture(() -> {
            for (CustomPacketPayload payload : payloads) {
                PacketDistributor.sendToServer(payload);
                // One tick per payload lets the work the handler queues run, so each request's
                // replies are captured in send order.
                Main.tick();
            }
        }).lines().toList();
    }

    private static SaveRecipePayload save(String name, String result, String... grid) {
        // ResourceLocation.parse turns bare names such as "stick" into minecraft IDs. The nine
        // grid cells are passed in row-major order.
        return new SaveRecipePayload(name, Arrays.stream(grid).map(ResourceLocation::parse).toList(), ResourceLocation.parse(result));
    }

    @Test
    void savesShapedRecipeTrimmedToUsedCellsAndSelectsThePack() throws Exception {
        // The grid rows are [air air air], [stick iron_ingot air] and [air stick air]. Only rows
        // 1–2 and columns 0–1 are used, so the pattern becomes "AB", " A". The ID " Gold/Bar " is
        // stored as gold/bar, trimmed and lowercased.
        List<String> chat = send(4, save(" Gold/Bar ", "string", "air", "air", "air", "stick", "iron_ingot", "air", "air", "stick", "air"));

        assertEquals(List.of("[CHAT] 配方文件已保存，正在重新加载数据包……", "[CHAT] 配方已生效：customrecipes:gold/bar"), chat);
        assertEquals(JsonParser.parseString("""
                {"type": "minecraft:crafting_shaped", "category": "misc", "pattern": ["AB", " A"],
                 "key": {"A": {"item": "minecraft:stick"}, "B": {"item": "minecraft:iron_ingot"}},
                 "result": {"id": "minecraft:string", "count": 1}}"""), JsonParser.parseString(Files.readString(recipe("gold/bar"))));
        // The pack format written into pack.mcmeta is pinned to 48 here.
        assertEquals(48, JsonParser.parseString(Files.readString(this.world.resolve("datapacks/customrecipes_generated/pack.mcmeta")))
                .getAsJsonObject().getAsJsonObject("pack").get("pack_format").getAsInt());
        // Saving also enables the generated pack, whose ID in the repository is
        // "file/customrecipes_generated".
        assertTrue(Minecraft.getInstance().getSingleplayerServer().getPackRepository().getSelectedIds().contains("file/customrecipes_generated"));
    }

    @Test
    void deletesSavedRecipeAndReportsOneThatIsMissing() throws Exception {
        // "Torch" deletes the same recipe as "torch", so the second delete finds nothing.
        List<String> chat = send(4, save("torch", "torch", "coal", "air", "air", "stick", "air", "air", "air", "air", "air"),
                new DeleteRecipePayload("Torch"), new DeleteRecipePayload("torch"));

        assertFalse(Files.exists(recipe("torch")));
        // Entries 0 and 1 are the two chat lines from the save, so they are skipped.
        assertEquals(List.of("[CHAT] 配方文件已删除，正在重新加载数据包……", "[CHAT] 配方已删除：customrecipes:torch",
                "[CHAT] 没有找到配方：customrecipes:torch"), chat.subList(2, 5));
    }

    @Test
    void refusesNonOperatorsAndInvalidRequestsWithoutWriting() throws Exception {
        // This grid holds a single stick, so it passes every grid check and each request below
        // fails on one rule only.
        String[] grid = {"stick", "air", "air", "air", "air", "air", "air", "air", "air"};
        // At permission 0, both save and delete are refused before any validation.
        assertEquals(List.of("[CHAT] 只有管理员才能添加或修改自定义配方。", "[CHAT] 只有管理员才能删除自定义配方。"),
                send(0, save("ok", "stone", grid), new DeleteRecipePayload("ok")));

        String[] empty = {"air", "air", "air", "air", "air", "air", "air", "air", "air"};
        String[] unknown = {"stick", "minecraft:nope", "air", "air", "air", "air", "air", "air", "air"};
        // Replies follow send order: a bad recipe ID, a bad delete ID, 8 cells instead of 9, an
        // unknown item, an all-air grid, then an air result.
        assertEquals(List.of("[CHAT] 配方 ID 不合法。", "[CHAT] 需要删除的配方 ID 不合法。", "[CHAT] 配方必须正好包含九个输入格。",
                        "[CHAT] 不存在输入物品：minecraft:nope", "[CHAT] 配方至少需要一个输入物品。", "[CHAT] 输出物品不存在或为空。"),
                send(4, save("a..b", "stone", grid), new DeleteRecipePayload("a..b"), save("ok", "stone", Arrays.copyOf(grid, 8)),
                        save("ok", "stone", unknown), save("ok", "stone", empty), save("ok", "air", grid)));
        assertFalse(Files.exists(this.world.resolve("datapacks")));
    }
}
