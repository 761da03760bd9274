// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: the sound events of minecraft:sounds.json; plays no audio.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.valueproviders.ConstantFloat;

public final class SoundManager {
    private final Map<Identifier, WeighedSoundEvents> registry = new HashMap<>();
    private final List<SoundEventListener> listeners = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    // Reads the file entries of every event; "type": "event" entries are left out.
    public SoundManager(ResourceManager resourceManager) {
        // Only one minecraft:sounds.json is read, while Minecraft merges sounds.json from every
        // namespace and resource pack.
        try (Reader reader = new InputStreamReader(resourceManager.open(Identifier.withDefaultNamespace("sounds.json")), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Identifier eventId = Identifier.withDefaultNamespace(event.getKey());
                WeighedSoundEvents soundEvents = new WeighedSoundEvents(eventId, null);
                for (JsonElement element : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                    JsonObject sound = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                    String name = element.isJsonObject() ? sound.get("name").getAsString() : element.getAsString();
                    if (!sound.has("type") || "file".equals(sound.get("type").getAsString())) {
                        int weight = sound.has("weight") ? sound.get("weight").getAsInt() : 1;
                        // This stub ignores each entry's volume, pitch, stream, preload and
                        // attenuation fields and marks every sound as streamed, whereas Minecraft
                        // reads those fields and streams only when asked.
                        soundEvents.addSound(new Sound(Identifier.tryParse(name), ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), weight, Sound.Type.FILE, true, false, 16));
                    }
                }
                this.registry.put(eventId, soundEvents);
            }
        } catch (IOException exception) {
            this.registry.clear();
        }
    }

    public WeighedSoundEvents getSoundEvent(Identifier id) {
        return this.registry.get(id);
    }

    public void addListener(SoundEventListener listener) {
        this.listeners.add(listener);
    }

    public SoundEngine.PlayResult play(SoundInstance soundInstance) {
        WeighedSoundEvents soundEvents = soundInstance.resolve(this);
        if (soundEvents == null || soundInstance.getSound() == null) {
            return SoundEngine.PlayResult.NOT_STARTED;
        }
        this.active.add(soundInstance);
        for (SoundEventListener listener : List.copyOf(this.listeners)) {
            listener.onPlaySound(soundInstance, soundEvents, 16.0F);
        }
        return SoundEngine.PlayResult.STARTED;
    }

    public void stop(SoundInstance soundInstance) {
        this.active.remove(soundInstance);
    }

    public boolean isActive(SoundInstance soundInstance) {
        return this.active.contains(soundInstance);
    }
}
