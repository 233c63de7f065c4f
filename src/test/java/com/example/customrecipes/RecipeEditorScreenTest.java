package com.example.customrecipes;

import static com.example.customrecipes.StandInGame.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 在替身客户端中按 R 打开配方编辑器并操作它。界面为 427x240：配方 ID 框在 (100, 65)，搜索框在 (300, 65)，
 * 物品目录第 c 列第 r 行的中心在 (246 + 22c, 105 + 22r)，输入格 i 的中心在 (60 + 18(i % 3), 99 + 18(i / 3))，
 * 输出格在 (164, 117)，保存在 (60, 180)，删除在 (150, 180)，状态行在 (30, 184)。
 */
class RecipeEditorScreenTest {
    /**
     * The status line is drawn at (30, 184), so this prefix plus a message can only match the
     * status line, not other text with the same words.
     */
    private static final String STATUS = "text 30,184 ";

    @TempDir
    Path world;

    @Test
    void keyROpensEditorAndSavesRecipeComposedByDragAndDrop() throws Exception {
        Main.start("--world", this.world.toString());
        assertTrue(run("key r", "screen").contains("text 174,12 Recipe Editor"));

        // (290, 105) is catalog column 2, row 0, since 246 + 22·2 = 290. (268, 149) and (334, 149)
        // are columns 1 and 4 of row 2, since 105 + 22·2 = 149. Both are dropped on the output
        // slot at (164, 117). (60, 99) is input slot 0.
        String output = run("click 100 65", "type torch", "drag 290 105 60 99", "drag 268 149 60 117", "drag 334 149 164 117", "click 60 180");

        assertTrue(output.contains("[CHAT] 配方已生效：customrecipes:torch"));
        // The ID typed into the box, "torch", becomes the file name under the generated pack's
        // customrecipes namespace.
        assertTrue(Files.exists(this.world.resolve("datapacks/customrecipes_generated/data/customrecipes/recipe/torch.json")));
    }

    @Test
    void catalogListsItemsBySearchScrollsAndShowsTooltips() throws Exception {
        Main.start("--world", this.world.toString(), "--height", "200");
        // The screen command here places the mouse on the first catalog cell, which is why a
        // tooltip line appears at that point.
        String all = run("key r", "screen 246 105");
        // An item line gives the top-left corner of a 16-pixel icon centred on the cell: (246 − 8,
        // 105 − 8) = (238, 97).
        assertTrue(all.contains("text 237,82 找到 20 / 20 个物品") && all.contains("item 238,97 minecraft:apple"));
        assertTrue(all.contains("tooltip 246,105 Apple"));
        // One scroll step down over the catalog changes what the first cell shows.
        assertTrue(run("scroll 300 120 -1", "screen").contains("item 238,97 minecraft:diamond_sword"));

        // The search matches by ID here, with 2 hits for "minecraft:dia", and by English name
        // below.
        assertTrue(run("click 300 65", "type minecraft:dia", "screen").contains("text 237,82 找到 2 / 20 个物品"));
        // Escape closes the editor and R reopens it before typing, so this search starts from a
        // fresh box.
        String byName = run("key escape", "key r", "click 300 65", "type iron ingot", "screen");
        assertTrue(byName.contains("text 237,82 找到 1 / 20 个物品") && byName.contains("item 238,97 minecraft:iron_ingot"));
        // The box now reads "iron ingots", which matches nothing.
        assertTrue(run("type s", "screen").contains("没有匹配的物品"));
    }

    @Test
    void dragCopiesBetweenSlotsRightClickClearsAndStrayDropCancels() throws Exception {
        Main.start("--world", this.world.toString());
        // The second drag starts on input 0 and ends on input 8 at (60 + 36, 99 + 36) = (96, 135).
        // Both slots then show the apple, so a slot-to-slot drag copies the item rather than
        // moving it.
        String copied = run("key r", "drag 246 105 60 99", "drag 60 99 96 135", "drag 246 105 164 117", "screen");
        assertTrue(copied.contains("item 52,91 minecraft:apple") && copied.contains("item 88,127 minecraft:apple"));
        assertTrue(copied.contains("item 156,109 minecraft:apple"));

        // The trailing 1 is mouse button 1, which GLFW numbers as the right button.
        String cleared = run("click 60 99 1", "click 164 117 1", "screen");
        assertFalse(cleared.contains("item 52,91 ") || cleared.contains("item 156,109 "));
        assertTrue(cleared.contains(STATUS + "已清空输出格。"));

        // (10, 10) lies outside every slot, so the drag is dropped.
        assertTrue(run("drag 246 105 10 10", "screen").contains(STATUS + "未放入格子，已取消拖动。"));
    }

    @Test
    void editorRefusesIncompleteRecipesBeforeSending() throws Exception {
        Main.start("--world", this.world.toString());
        // With nothing filled in, the ID check fails first, and the ingredient and output checks
        // are not reached.
        assertTrue(run("key r", "click 60 180", "screen").contains(STATUS + "配方 ID 不合法"));
        assertTrue(run("click 150 180", "screen").contains(STATUS + "请先输入需要删除的合法配方 ID。"));
        // Each later line fixes one more field, which exposes the next check in turn: ID, then
        // ingredients, then output.
        assertTrue(run("click 100 65", "type x", "click 60 180", "screen").contains(STATUS + "至少需要放入一个合成材料。"));
        assertTrue(run("drag 246 105 60 99", "click 60 180", "screen").contains(STATUS + "请先设置输出物品。"));
        // Every refusal happened on the client, so no datapacks folder was ever created.
        assertFalse(Files.exists(this.world.resolve("datapacks")));
    }
}
