package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 替身：Minecraft 的语言表，读取类路径上 assets/&lt;命名空间&gt;/lang/en_us.json 中的英文翻译。 */
public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void load(Iterable<String> namespaces, ClassLoader loader) throws IOException {
        for (String namespace : namespaces) {
            for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
    }

    /** 缺少翻译时像游戏一样显示键本身。 */
    public static String getOrDefault(String key) {
        // Static here and English only, whereas the real getOrDefault is an instance method on the
        // selected language.
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
