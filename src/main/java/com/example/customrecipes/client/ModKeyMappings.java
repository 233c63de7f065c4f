/*
 * Declares the key mapping, bound to R by default, that opens the recipe editor; the class is a
 * holder and cannot be instantiated.
 */
package com.example.customrecipes.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/** 打开配方编辑器的按键，默认绑定到 R。 */
public final class ModKeyMappings {
    public static final KeyMapping OPEN_RECIPE_EDITOR = new KeyMapping(
            "key.customrecipes.open_recipe_editor",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            "key.categories.customrecipes"
    );

    private ModKeyMappings() {
    }
}
