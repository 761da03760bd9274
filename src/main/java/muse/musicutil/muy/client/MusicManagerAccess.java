/*
 * Writes two private fields of the game's MusicManager through reflection, so other client code
 * can install its own playing sound as the manager's current song and push back the manager's next
 * automatic song. Each field is resolved once, when the class loads, by trying several candidate
 * names in order. If none resolves, the field stays null and every later write to it does nothing.
 * A write that fails is logged as a warning rather than thrown to the caller.
 */
package muse.musicutil.muy.client;

import java.lang.reflect.Field;

import muse.musicutil.muy.MusicUtility;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;

final class MusicManagerAccess {
	private static final Field CURRENT_TRACK_FIELD = findField("currentMusic", "current", "f_120179_");
	private static final Field NEXT_SONG_DELAY_FIELD = findField("nextSongDelay", "timeUntilNextSong", "f_120180_");

	private MusicManagerAccess() {
	}

	static void setCurrent(MusicManager musicManager, SoundInstance soundInstance) {
		setField(CURRENT_TRACK_FIELD, musicManager, soundInstance);
	}

	static void setNextSongDelay(MusicManager musicManager, int delay) {
		setField(NEXT_SONG_DELAY_FIELD, musicManager, delay);
	}

	/**
	 * A null field means no candidate name resolved at class load, so the write is skipped and
	 * callers carry on without it.
	 */
	private static void setField(Field field, Object target, Object value) {
		if (field == null) {
			return;
		}

		try {
			field.set(target, value);
		} catch (ReflectiveOperationException exception) {
			MusicUtility.LOGGER.warn("Failed to update MusicManager field {}", field.getName(), exception);
		}
	}

	// Tries each candidate field name in order and returns the first one that exists.
	private static Field findField(String... names) {
		for (String name : names) {
			try {
				Field field = MusicManager.class.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (ReflectiveOperationException ignored) {
			}
		}

		MusicUtility.LOGGER.warn("Could not resolve any MusicManager field from {}", String.join(", ", names));
		return null;
	}
}
