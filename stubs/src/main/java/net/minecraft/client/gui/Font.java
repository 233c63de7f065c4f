package net.minecraft.client.gui;

/** 替身：Minecraft 的字体。不绘制字形，宽度按 ASCII 字符 6 像素、其他字符 9 像素计算。 */
public class Font {
    public int width(String text) {
        // Fixed widths; the game measures each glyph of the font.
        return text.codePoints().map(codePoint -> codePoint < 128 ? 6 : 9).sum();
    }
}
