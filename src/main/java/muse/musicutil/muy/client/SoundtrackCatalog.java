/*
 * Builds a lazily loaded, cached catalogue of the game's music tracks for the client. It reads
 * sounds.json entries whose keys start with "music.", and if that yields no track it falls back to
 * the sound manager's loaded registry, read through reflection. Every public method first calls
 * ensureLoaded, which rebuilds the track map, alias map and duration cache together, and keeps
 * retrying on later calls for as long as no track was found. Aliases map normalized names, titles
 * and paths to sound ids, so lookups tolerate case and separators. Durations are decoded from the
 * .ogg resource on first request and then cached, and all public methods synchronize on the
 * instance that owns the shared maps.
 */
package muse.musicutil.muy.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sound.sampled.AudioFormat;

import muse.musicutil.muy.MusicUtility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.Identifier;

public final class SoundtrackCatalog {
    private static final Identifier SOUNDS_JSON_ID = Identifier.withDefaultNamespace("sounds.json");
    /**
     * Each candidate name is tried in order; a null result from findField makes
     * loadFromSoundManager skip the registry fallback entirely.
     */
    private static final Field SOUND_REGISTRY_FIELD = findField(SoundManager.class, "registry", "soundRegistry", "soundEvents", "f_120348_");
    private static final Field WEIGHTED_SOUND_LIST_FIELD = findField(WeighedSoundEvents.class, "list", "sounds", "f_120441_");

    /**
     * Insertion order matters: sortTracks re-inserts entries by command name, so getTracks returns
     * tracks in that order.
     */
    private final Map<Identifier, TrackDefinition> tracksBySoundId = new LinkedHashMap<>();
    /**
     * Keys are normalized strings, and the first sound id to claim an alias keeps it, because
     * addAlias uses putIfAbsent.
     */
    private final Map<String, Identifier> aliases = new HashMap<>();
    /**
     * A failed read is cached as 0 too, so it is not retried until ensureLoaded clears this map on
     * a rebuild.
     */
    private final Map<Identifier, Integer> durationSeconds = new HashMap<>();
    private boolean loaded;

    public synchronized Collection<TrackDefinition> getTracks(Minecraft client) {
        ensureLoaded(client);
        // A copy is returned so callers never observe a later rebuild of the map.
        return List.copyOf(this.tracksBySoundId.values());
    }

    public synchronized TrackDefinition findByAlias(Minecraft client, String query) {
        ensureLoaded(client);
        // The query goes through the same normalize as the stored aliases, so "Menu/Mutation" and
        // "menu_mutation" both become "menu mutation"; a null query fails inside normalize.
        Identifier id = this.aliases.get(normalize(query));
        return id == null ? null : this.tracksBySoundId.get(id);
    }

    public synchronized TrackDefinition findBySoundId(Minecraft client, Identifier id) {
        ensureLoaded(client);
        return this.tracksBySoundId.get(id);
    }

    public synchronized int getDurationSeconds(Minecraft client, Identifier id) {
        ensureLoaded(client);
        // readDurationSeconds returns a primitive, never null, so every computed value (including
        // 0 for failure) stays cached.
        return this.durationSeconds.computeIfAbsent(id, trackId -> readDurationSeconds(client, trackId));
    }

    public synchronized int getDurationSeconds(Minecraft client, TrackDefinition track) {
        return getDurationSeconds(client, track.soundId());
    }

    public synchronized List<TrackDefinition> getTracksByArtist(Minecraft client, String artistQuery) {
        ensureLoaded(client);
        List<TrackDefinition> matches = new ArrayList<>();
        for (TrackDefinition track : this.tracksBySoundId.values()) {
            // This compares the full artist string ignoring case, with no normalization: "c418"
            // matches, "c 418" does not, and a null query matches nothing.
            if (track.artist().equalsIgnoreCase(artistQuery)) {
                matches.add(track);
            }
        }
        matches.sort(Comparator.comparing(TrackDefinition::title));
        return List.copyOf(matches);
    }

    private void ensureLoaded(Minecraft client) {
        // Both checks are needed: an empty map forces a rebuild even if the loaded flag was left
        // true.
        if (this.loaded && !this.tracksBySoundId.isEmpty()) {
            return;
        }

        // All three maps are cleared together so durations from an earlier resource set cannot
        // outlive their tracks.
        this.tracksBySoundId.clear();
        this.aliases.clear();
        this.durationSeconds.clear();

        // The result is true when the file parsed, even if it held no music tracks.
        boolean sourcesLoaded = loadFromSoundsJson(client);
        if (this.tracksBySoundId.isEmpty()) {
            loadFromSoundManager(client);
        }

        if (this.tracksBySoundId.isEmpty()) {
            this.loaded = false;
            // The warning appears only when sounds.json failed to load; a parsed file that simply
            // held no music retries silently.
            if (!sourcesLoaded) {
                MusicUtility.LOGGER.warn("Music Utilities could not load any soundtrack definitions yet. It will retry later.");
            }
            return;
        }

        sortTracks();
        this.loaded = true;
    }

    private boolean loadFromSoundsJson(Minecraft client) {
        try (InputStream inputStream = client.getResourceManager().open(SOUNDS_JSON_ID);
             Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                // Only sound events such as "music.menu" or "music.game" are considered.
                if (!entry.getKey().startsWith("music.")) {
                    continue;
                }

                JsonObject soundEvent = entry.getValue().getAsJsonObject();
                // Events without a sounds array contribute nothing and are skipped.
                if (!soundEvent.has("sounds")) {
                    continue;
                }

                JsonArray sounds = soundEvent.getAsJsonArray("sounds");
                for (JsonElement element : sounds) {
                    addTrack(element);
                }
            }
            return true;
        } catch (IOException | RuntimeException exception) {
            MusicUtility.LOGGER.warn("Failed to read {} from the active resource manager", SOUNDS_JSON_ID, exception);
            // A malformed file may have added some tracks before failing; clearing them lets the
            // registry fallback start from an empty map.
            this.tracksBySoundId.clear();
            this.aliases.clear();
            return false;
        }
    }

    private void loadFromSoundManager(Minecraft client) {
        SoundManager soundManager = client.getSoundManager();
        // The fields may be null when none of the candidate names exist on the running client.
        if (soundManager == null || SOUND_REGISTRY_FIELD == null || WEIGHTED_SOUND_LIST_FIELD == null) {
            return;
        }

        try {
            Object registryObject = SOUND_REGISTRY_FIELD.get(soundManager);
            // Anything other than a Map ends the fallback quietly with no tracks added.
            if (!(registryObject instanceof Map<?, ?> registry)) {
                return;
            }

            for (Object value : registry.values()) {
                if (!(value instanceof WeighedSoundEvents weighedSoundEvents)) {
                    continue;
                }

                Object listObject = WEIGHTED_SOUND_LIST_FIELD.get(weighedSoundEvents);
                if (!(listObject instanceof List<?> simpleSounds)) {
                    continue;
                }

                for (Object entry : simpleSounds) {
                    if (entry instanceof Sound sound) {
                        // Registry entries are passed as type "file", so only the namespace and
                        // path checks in addTrack filter them.
                        addTrack(sound.getLocation().toString(), "file");
                    } else if (entry instanceof Weighted<?> weighted && weighted instanceof Sound sound) {
                        addTrack(sound.getLocation().toString(), "file");
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            MusicUtility.LOGGER.warn("Failed to inspect the loaded sound manager registry for soundtrack definitions.", exception);
        }
    }

    private void addTrack(JsonElement element) {
        // A bare string entry in a sounds array is a file name with the default type.
        if (element.isJsonPrimitive()) {
            addTrack(element.getAsString(), "file");
            return;
        }

        JsonObject sound = element.getAsJsonObject();
        // Object entries without a name are ignored.
        if (!sound.has("name")) {
            return;
        }

        // A missing type defaults to "file", as in sounds.json itself.
        String type = sound.has("type") ? sound.get("type").getAsString() : "file";
        addTrack(sound.get("name").getAsString(), type);
    }

    private void addTrack(String rawSoundId, String type) {
        // Entries of type "event" point at another sound event rather than a file, so they are not
        // tracks.
        if ("event".equals(type)) {
            return;
        }

        Identifier soundId;
        // With a colon the id is parsed as given, and tryParse may return null for bad input,
        // which the next check drops; without a colon the minecraft namespace is assumed.
        if (rawSoundId.indexOf(':') >= 0) {
            soundId = Identifier.tryParse(rawSoundId);
        } else {
            soundId = Identifier.fromNamespaceAndPath("minecraft", rawSoundId);
        }

        if (soundId == null || !"minecraft".equals(soundId.getNamespace()) || !soundId.getPath().startsWith("music/")) {
            return;
        }

        // A file listed under several events keeps its first definition; repeating the aliases
        // below then changes nothing, because addAlias uses putIfAbsent.
        TrackDefinition track = this.tracksBySoundId.computeIfAbsent(soundId, trackId ->
                new TrackDefinition(trackId, toCommandName(trackId), toTitle(trackId), toArtist(trackId)));

        // For minecraft:music/menu/mutation the aliases become "menu mutation", the normalized
        // title, "music menu mutation", "minecraft music menu mutation" and "mutation".
        addAlias(track.commandName(), track.soundId());
        addAlias(track.title(), track.soundId());
        addAlias(track.soundId().getPath(), track.soundId());
        addAlias(track.soundId().toString(), track.soundId());
        addAlias(lastSegment(track.soundId()), track.soundId());
    }

    private void addAlias(String alias, Identifier soundId) {
        this.aliases.putIfAbsent(normalize(alias), soundId);
    }

    /**
     * "music/game/calm1" gives "calm1", "music/menu/mutation" gives "menu/mutation", and any other
     * music path such as "music/disc/cat" keeps everything after "music/".
     */
    private static String toCommandName(Identifier soundId) {
        String path = soundId.getPath();
        if (path.startsWith("music/game/")) {
            return path.substring("music/game/".length());
        }
        if (path.startsWith("music/menu/")) {
            return "menu/" + path.substring("music/menu/".length());
        }
        return path.substring("music/".length());
    }

    private static String toTitle(Identifier soundId) {
        String translationKey = soundId.toLanguageKey();
        // A translation in the current language takes priority over the generated title.
        if (I18n.exists(translationKey)) {
            return I18n.get(translationKey);
        }

        String name = lastSegment(soundId);
        // These names are listed because plain title-casing would get them wrong, for example
        // "os_piano" would become "Os Piano".
        return switch (name) {
            case "os_piano" -> "O's Piano";
            case "oxygene" -> "Oxygene";
            case "ballad_of_the_cats" -> "Ballad of the Cats";
            case "left_to_bloom" -> "Left to Bloom";
            case "one_more_day" -> "One More Day";
            case "so_below" -> "So Below";
            default -> titleCase(name);
        };
    }

    private static String toArtist(Identifier soundId) {
        // The artist depends only on the last path segment, so the same file name in different
        // folders gets the same artist; unlisted names get "Unknown Artist".
        return switch (lastSegment(soundId)) {
            case "an_ordinary_day", "floating_dream", "yakusoku", "komorebi", "comforting_memories", "pokopoko" -> "Kumi Tanioka";
            case "echo_in_the_wind", "bromeliad", "crescent_dunes", "watcher", "puzzlebox", "a_familiar_room", "featherfall" -> "Aaron Cherof";
            case "aria_math", "key", "alpha", "danny", "subwoofer_lullaby", "sweden", "beginning_2" -> "C418";
            case "oxygene", "moog_city_2", "haggstrom", "mice_on_venus", "dry_hands", "wet_hands", "clark", "minecraft" -> "C418";
            case "one_more_day", "so_below", "chrysopoeia", "infinite_amethyst", "labyrinthine", "ancestry", "rubedo", "left_to_bloom", "aerie", "endless", "stand_tall", "wending", "deeper", "firebugs", "eld_unknown" -> "Lena Raine";
            case "os_piano", "lilypad", "fireflies", "below_and_above", "broken_clocks" -> "Amos Roddy";
            case "haunt_muskie", "taswell", "blind_spots", "biome_fest", "dragon_fish", "living_mice", "boss", "the_end" -> "C418";
            case "warmth", "ballad_of_the_cats", "floating_trees", "mutation", "dead_voxel", "concrete_halls" -> "C418";
            case "axolotl", "shuniji", "dreiton" -> "C418";
            default -> "Unknown Artist";
        };
    }

    private static int readDurationSeconds(Minecraft client, Identifier soundId) {
        // For minecraft:music/game/calm1 this opens minecraft:sounds/music/game/calm1.ogg.
        Identifier resourceId = Identifier.fromNamespaceAndPath(soundId.getNamespace(), "sounds/" + soundId.getPath() + ".ogg");
        try (InputStream inputStream = client.getResourceManager().open(resourceId);
             JOrbisAudioStream audioStream = new JOrbisAudioStream(inputStream)) {
            // The whole track is decoded into memory to count its samples.
            ByteBuffer buffer = audioStream.readAll();
            AudioFormat format = audioStream.getFormat();
            int frameSize = format.getFrameSize();
            float frameRate = format.getFrameRate();
            // This guard prevents division by zero for an unusable format.
            if (frameSize <= 0 || frameRate <= 0.0F) {
                return 0;
            }

            // At 44100 Hz with 4-byte stereo 16-bit frames, 10,584,000 bytes give 2,646,000 frames
            // and 60 seconds; the floor of 1 keeps very short clips from reading as the failure
            // value 0.
            double frames = (double) buffer.remaining() / frameSize;
            return Math.max(1, (int) Math.round(frames / frameRate));
        } catch (IOException exception) {
            MusicUtility.LOGGER.warn("Failed to read soundtrack duration for {}", soundId, exception);
            return 0;
        }
    }

    private static String titleCase(String input) {
        // "below_and_above" becomes "Below And Above"; a doubled underscore still adds a space but
        // no letters.
        StringBuilder builder = new StringBuilder(input.length());
        String[] parts = input.split("_");
        for (int index = 0; index < parts.length; index++) {
            if (index > 0) {
                builder.append(' ');
            }
            String part = parts[index];
            if (part.isEmpty()) {
                continue;
            }
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }
        return builder.toString();
    }

    private static String lastSegment(Identifier soundId) {
        String path = soundId.getPath();
        // "music/game/swamp/aerie" gives "aerie"; a path without a slash is returned whole.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    private static String normalize(String value) {
        // Colons, dots, slashes, underscores and hyphens all become spaces and runs of whitespace
        // collapse, so "minecraft:music/menu/mutation" becomes "minecraft music menu mutation".
        return value.toLowerCase(Locale.ROOT)
                .replace(':', ' ')
                .replace('.', ' ')
                .replace('/', ' ')
                .replace('_', ' ')
                .replace('-', ' ')
                .replaceAll("\\s+", " ")
                .trim();
    }

    private void sortTracks() {
        // The map is rebuilt rather than sorted in place, since a LinkedHashMap only keeps
        // insertion order.
        List<TrackDefinition> values = new ArrayList<>(this.tracksBySoundId.values());
        values.sort(Comparator.comparing(TrackDefinition::commandName));
        this.tracksBySoundId.clear();
        for (TrackDefinition track : values) {
            this.tracksBySoundId.put(track.soundId(), track);
        }
    }

    // Returns the first declared field matching one of the candidate names, made accessible, or null.
    private static Field findField(Class<?> owner, String... candidates) {
        // getDeclaredField searches only the owner class itself, not its superclasses.
        for (String candidate : candidates) {
            try {
                Field field = owner.getDeclaredField(candidate);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * soundId is the map key; commandName, title and artist are derived once when the track is
     * first added.
     */
    public record TrackDefinition(Identifier soundId, String commandName, String title, String artist) {
    }
}
