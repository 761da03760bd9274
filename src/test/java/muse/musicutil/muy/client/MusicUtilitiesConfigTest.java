/*
 * Checks that MusicUtilitiesConfig.load falls back to its defaults (all four switches on, a
 * 5-second toast) when the file is missing or cannot be parsed. It also checks that a file naming
 * only some settings keeps the defaults for the rest.
 */
package muse.musicutil.muy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class MusicUtilitiesConfigTest {
    @Test
    void aMissingOrUnreadableFileGivesTheDefaults(@TempDir Path gameDirectory) throws IOException {
        // The config is read from the directory this Minecraft was given, as the path below shows;
        // no file exists there yet.
        new Minecraft(gameDirectory.toFile(), Path.of("stubs"));
        assertDefaults(MusicUtilitiesConfig.load());

        Path file = gameDirectory.resolve("config").resolve("music_utility.json");
        Files.createDirectories(file.getParent());
        // The JSON is both cut short and gives a string where a number belongs, and either way
        // every setting is the default.
        Files.writeString(file, "{\"toastDurationSeconds\": \"soon\"");
        assertDefaults(MusicUtilitiesConfig.load());

        // Only toastEnabled is set, so every other setting, including the 5-second duration, keeps
        // its default.
        Files.writeString(file, "{\"toastEnabled\": false}");
        MusicUtilitiesConfig partial = MusicUtilitiesConfig.load();
        assertFalse(partial.toastEnabled);
        assertTrue(partial.overlayEnabled);
        assertEquals(5, partial.toastDurationSeconds);
    }

    private static void assertDefaults(MusicUtilitiesConfig config) {
        assertTrue(config.overlayEnabled && config.guiKeybindEnabled && config.toastEnabled && config.artistProfilesEnabled);
        assertEquals(5, config.toastDurationSeconds);
    }
}
