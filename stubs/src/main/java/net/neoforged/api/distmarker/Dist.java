package net.neoforged.api.distmarker;

/** 替身：NeoForge 的运行端。 */
public enum Dist {
    /**
     * The real enum also has isClient helpers.
     */
    CLIENT,
    DEDICATED_SERVER
}
