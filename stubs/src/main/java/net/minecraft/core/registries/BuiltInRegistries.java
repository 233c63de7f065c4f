package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** 替身：Minecraft 的内置注册表，只有物品：空气和二十来个普通的原版物品，英文名由 ID 的单词首字母大写而来。 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Minecraft reads English item names from its language file rather than deriving them from
        // the path as here.
        for (String path : List.of("air", "apple", "bread", "coal", "cobblestone", "command_block", "crafting_table",
                "diamond", "diamond_sword", "emerald", "glass", "gold_ingot", "iron_ingot", "iron_pickaxe", "oak_log",
                "oak_planks", "stick", "stone", "string", "torch", "wheat")) {
            StringBuilder name = new StringBuilder();
            for (String word : path.split("_")) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item(name.toString()));
        }
    }

    private BuiltInRegistries() {
    }
}
