package net.minecraft.client.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** 替身：Minecraft 的 GuiGraphics。渲染器不重建：画出的文字、物品和提示各打印为一行，色块不打印。 */
public class GuiGraphics {
    /**
     * Empty body with the color ignored; the real method paints the rectangle.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        System.out.println("text " + x + "," + y + " " + text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        System.out.println("item " + x + "," + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        System.out.println("tooltip " + mouseX + "," + mouseY + " " + stack.getHoverName().getString());
    }
}
