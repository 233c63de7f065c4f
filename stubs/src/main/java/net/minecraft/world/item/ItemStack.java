package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** 替身：Minecraft 的物品堆。空气或数量为零即为空。 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private int count = 1;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return this.item == Items.AIR || this.count <= 0;
    }

    /**
     * Copies even an empty stack, while the real copy returns EMPTY for one.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(this.item);
        copy.count = this.count;
        return copy;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Item getItem() {
        return this.item;
    }

    public Component getHoverName() {
        return Component.literal(this.item.name);
    }
}
