/*
 * Client-only mod entry that wires one key to the recipe editor. The constructor registers the
 * mapping through the mod-bus registration event and adds a game-bus tick listener. Each later
 * client tick drains the mapping's queued presses and opens a new editor screen for each one.
 */
package com.example.customrecipes.client;

import com.example.customrecipes.CustomRecipesMod;
import com.example.customrecipes.client.screen.RecipeEditorScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 客户端入口：注册打开配方编辑器的按键，并在按下时打开编辑器。
 */
@Mod(value = CustomRecipesMod.MOD_ID, dist = Dist.CLIENT)
public final class CustomRecipesClient {
    public CustomRecipesClient(IEventBus modEventBus) {
        modEventBus.addListener(this::registerKeyMappings);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ModKeyMappings.OPEN_RECIPE_EDITOR);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        // A loop rather than one check, so presses queued since the last tick are all consumed;
        // three queued presses set three fresh editors in turn, and the last one stays open.
        while (ModKeyMappings.OPEN_RECIPE_EDITOR.consumeClick()) {
            Minecraft.getInstance().setScreen(new RecipeEditorScreen());
        }
    }
}
