package com.mojang.blaze3d.platform;

/** 替身：Minecraft 的 InputConstants，GLFW 的按键码。 */
public final class InputConstants {
    public static final int KEY_R = 82;
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }

    public enum Type {
        /**
         * Only KEYSYM exists here; the real enum also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
