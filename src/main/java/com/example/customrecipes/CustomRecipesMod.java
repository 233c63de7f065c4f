package com.example.customrecipes;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * NeoForge 模组入口。
 */
@Mod(CustomRecipesMod.MOD_ID)
public final class CustomRecipesMod {
    public static final String MOD_ID = "customrecipes";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CustomRecipesMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Custom Recipes loaded successfully.");
    }
}
