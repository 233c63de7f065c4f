package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;

/** 替身：Minecraft 客户端：打开的界面、字体，以及同一进程中的集成服务器。 */
public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    private final MinecraftServer server;
    private final int guiWidth;
    private final int guiHeight;

    public Minecraft(MinecraftServer server, int guiWidth, int guiHeight) {
        this.server = server;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return this.server;
    }

    /**
     * Only stores and initialises the screen, whereas Minecraft also calls removed() on the
     * previous one.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.guiWidth, this.guiHeight);
        }
    }
}
