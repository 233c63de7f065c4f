package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** 替身：Minecraft 的按键绑定。按下所绑定的键记一次点击，由 consumeClick 逐次取走。 */
public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    /**
     * Name, input type and category are dropped here, while Minecraft keeps them for its controls
     * list.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** 启动类在没有界面时把按键交给每个已注册的绑定。 */
    public void click(int pressedKey) {
        if (pressedKey == this.keyCode) {
            this.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }
}
