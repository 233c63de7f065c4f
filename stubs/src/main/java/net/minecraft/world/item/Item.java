package net.minecraft.world.item;

/** 替身：Minecraft 的物品，只带英文名称。 */
public class Item {
    final String name;

    /**
     * The real constructor takes Item.Properties.
     */
    public Item(String name) {
        this.name = name;
    }
}
