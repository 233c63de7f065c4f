/*
 * Sets up the mod: the constructor subscribes to the mod event bus so that, when NeoForge fires
 * the payload registration event, both client-to-server payloads are bound to their codecs and
 * handlers. The shared logger is also used by the save handler to report failures.
 */
package com.example.customrecipes;

import com.example.customrecipes.network.DeleteRecipePayloadHandler;
import com.example.customrecipes.network.SaveRecipePayloadHandler;
import com.example.customrecipes.network.payload.DeleteRecipePayload;
import com.example.customrecipes.network.payload.SaveRecipePayload;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * NeoForge 模组入口。
 */
@Mod(CustomRecipesMod.MOD_ID)
public final class CustomRecipesMod {
    /**
     * Namespace for both payload type IDs, so the two channels resolve to
     * customrecipes:save_recipe and customrecipes:delete_recipe.
     */
    public static final String MOD_ID = "customrecipes";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CustomRecipesMod(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::registerPayloads);
        LOGGER.info("Custom Recipes loaded successfully.");
    }

    /** 注册客户端发往服务器的保存与删除配方载荷。 */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string given to registrar is the version tag for every payload registered through
        // it, and both payloads below share it.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(SaveRecipePayload.TYPE, SaveRecipePayload.STREAM_CODEC, SaveRecipePayloadHandler::handle);
        registrar.playToServer(DeleteRecipePayload.TYPE, DeleteRecipePayload.STREAM_CODEC, DeleteRecipePayloadHandler::handle);
    }
}
