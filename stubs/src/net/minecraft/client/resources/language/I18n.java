// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n: the resources' minecraft:lang/en_us.json.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public final class I18n {
    private static Map<String, String> language = Map.of();

    private I18n() {
    }

    public static void loadLanguage(ResourceManager resourceManager) {
        try (InputStream inputStream = resourceManager.open(Identifier.withDefaultNamespace("lang/en_us.json"))) {
            language = new Gson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException exception) {
            language = Map.of();
        }
    }

    public static boolean exists(String key) {
        return language.containsKey(key);
    }

    /**
     * Takes no format arguments, unlike Minecraft's I18n.get, which formats the text with them; a
     * missing key still comes back as itself.
     */
    public static String get(String key) {
        return language.getOrDefault(key, key);
    }
}
