/*
 * Keeps the mod's client settings as public fields and copies them to and from a pretty-printed
 * JSON file through Gson. load falls back to the defaults when the file is missing, empty,
 * unreadable or not valid JSON. save writes the current values and only logs an I/O failure.
 */
package muse.musicutil.muy.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import muse.musicutil.muy.MusicUtility;

import net.minecraft.client.Minecraft;

public final class MusicUtilitiesConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * These initializers are the defaults: Gson builds the object through the no-argument
	 * constructor, so any key missing from the file keeps its value here.
	 */
	public boolean overlayEnabled = true;
	public boolean guiKeybindEnabled = true;
	public boolean toastEnabled = true;
	public boolean artistProfilesEnabled = true;
	public int toastDurationSeconds = 5;

	// Reads config/music_utility.json under the game directory; the defaults when it is missing or unreadable.
	public static MusicUtilitiesConfig load() {
		Path path = getPath();
		if (!Files.isRegularFile(path)) {
			return new MusicUtilitiesConfig();
		}

		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			MusicUtilitiesConfig config = GSON.fromJson(reader, MusicUtilitiesConfig.class);
			// Gson returns null for an empty file, so that case also gets the defaults.
			return config == null ? new MusicUtilitiesConfig() : config;
		} catch (IOException | JsonParseException exception) {
			MusicUtility.LOGGER.warn("Failed to read {}, using the default settings", path, exception);
			return new MusicUtilitiesConfig();
		}
	}

	public void save() {
		Path path = getPath();
		try {
			// Creates the config folder first, so the first save into a fresh game directory
			// works.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			MusicUtility.LOGGER.warn("Failed to save {}", path, exception);
		}
	}

	private static Path getPath() {
		return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("music_utility.json");
	}
}
