package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** 替身：Minecraft 的注册表，按 ID 保存条目，也能由条目查回它的 ID。 */
public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        // A repeated id silently replaces the entry here, whereas Minecraft's registries reject
        // duplicate keys.
        this.byId.put(id, value);
        this.ids.put(value, id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(this.byId.keySet());
    }

    public T get(ResourceLocation id) {
        return this.byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return this.ids.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return this.byId.containsKey(id);
    }
}
