package net.minecraft;

/** 替身：Minecraft 的 Util，只有单调递增的毫秒时钟。 */
public final class Util {
    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
