/*
 * Runs each of the mod's chat commands in a stub game and checks the chat line or frame it gives.
 * It covers /whichmusic before and after playing, /musicplay under a track's different names with
 * suggestions, and the overlay under /musictoggle and F1. It also covers the toast with its
 * duration, toggle and status commands. Finally it checks that the toggles and duration were
 * stored where MusicUtilitiesConfig.load reads them. The toast settings changed in the fourth test
 * and the toggles of the fifth are what the last assertions read back.
 */
package muse.musicutil.muy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// One game for the class, as the start runs it: each test goes on from the state the one before left.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
final class MusicCommandsTest {
    @TempDir
    static Path gameDirectory;
    static Main game;

    @BeforeAll
    static void start() {
        game = new Main(gameDirectory.toFile(), Path.of("stubs"));
    }

    @Test
    @Order(1)
    void whichMusicSaysSoWhenNothingPlays() throws InterruptedException {
        // Holds only while this test runs first, before any /musicplay.
        assertEquals("[chat] No Minecraft soundtrack is currently playing.", game.handle("/whichmusic").strip());
    }

    @Test
    @Order(2)
    void musicPlayFindsATrackByEachOfItsNames() throws InterruptedException {
        // A short name, a differently cased name, a sound path, a namespaced id and a folder path
        // each resolve to a track, so matching ignores case and prefixes.
        for (String name : new String[] {"aerie", "sweden", "Sweden", "music/game/sweden", "minecraft:music/game/sweden", "swamp/aerie"}) {
            String expected = name.contains("aerie") ? "Playing Aerie - Lena Raine (0:04)" : "Playing Sweden - C418 (0:03)";
            // The line separator right after the length shows that the chat message is the frame's
            // first line, with nothing more on it.
            assertTrue(game.handle("/musicplay " + name).startsWith("[chat] " + expected + System.lineSeparator()), name);
        }
        assertTrue(game.handle("/musicplay menu/komorebi").contains("[chat] Playing Komorebi - Kumi Tanioka (0:07)"));
        assertEquals("[chat] Komorebi - Kumi Tanioka (0:07)", game.handle("/whichmusic").strip());

        assertTrue(game.handle("/musicplay nothing").contains("[chat] Unknown soundtrack \"nothing\". Use tab completion to pick a track."));
        // An unknown name leaves the track that was playing untouched.
        assertEquals("[chat] Komorebi - Kumi Tanioka (0:07)", game.handle("/whichmusic").strip());
        // Only command names starting with "sw" are offered, comma separated, so plain "aerie" is
        // not among them.
        assertEquals("[suggest] swamp/aerie, sweden", game.handle("suggest /musicplay sw").strip());
    }

    @Test
    @Order(3)
    void overlayShowsThePlayingTrackUnlessTurnedOffOrHidden() throws InterruptedException {
        String frame = game.handle("/musicplay sweden");
        assertTrue(frame.contains("| Now Playing: Sweden - C418") && frame.contains("| Length: 0:03"), frame);
        // With the GUI hidden by F1, the Now Playing overlay goes while a line with the title
        // Sweden is still drawn.
        String hidden = game.handle("key f1");
        assertTrue(hidden.contains("| Sweden") && !hidden.contains("Now Playing"), hidden);
        assertTrue(game.handle("key f1").contains("| Now Playing: Sweden - C418"));
        String toggled = game.handle("/musictoggle");
        assertTrue(toggled.contains("[chat] Music Utilities popup disabled.") && toggled.contains("| Sweden") && !toggled.contains("Now Playing"), toggled);
        // The overlay is left enabled here, so the single /musictoggle in the last test turns it
        // off.
        assertTrue(game.handle("/musictoggle").contains("| Now Playing: Sweden - C418"));
    }

    @Test
    @Order(4)
    void toastNamesEachTrackUpdatesInPlaceAndHidesAfterItsDuration() throws InterruptedException {
        // One second keeps the wait below short; the same value is read back from the config at
        // the end.
        assertTrue(game.handle("/musictoastduration 1").contains("[chat] Music toast duration set to 1 second(s)."));
        String first = game.handle("/musicplay swamp/aerie");
        // The toast is three lines (header, title, then artist and length); "\n" is swapped for
        // the platform separator so the match works everywhere.
        assertTrue(first.contains("| Music Utilities\n| Aerie\n| Lena Raine | 0:04".replace("\n", System.lineSeparator())), first);
        String second = game.handle("/musicplay sweden");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // toast headers. One header means the second track replaced the first toast rather than
        // adding another.
        assertEquals(1, second.split("\\| Music Utilities", -1).length - 1, second);
        assertTrue(second.contains("| C418 | 0:03") && !second.contains("| Aerie"), second);
        String later = game.handle("wait 1.2");
        // 1.2 seconds is past the one-second toast, so its line is gone while the overlay remains.
        assertTrue(later.contains("| Now Playing: Sweden - C418") && !later.contains("| C418 | 0:03"), later);

        assertTrue(game.handle("/musictoastduration 0").contains("[chat] The number must be from 1 to 20, found 0"));
        // Both values outside 1 to 20 are rejected, and the duration stays 1, as the status line
        // and the config below show.
        assertTrue(game.handle("/musictoastduration 21").contains("[chat] The number must be from 1 to 20, found 21"));
        // The toast stays disabled from here on, which the config check in the next test relies
        // on.
        assertTrue(game.handle("/musictoasttoggle").contains("[chat] Music toast disabled."));
        String untoasted = game.handle("/musicplay aerie");
        assertTrue(untoasted.contains("| Now Playing: Aerie") && !untoasted.contains("| Lena Raine | 0:04"), untoasted);
        assertEquals("[chat] Music toast is disabled for 1 second(s).", game.handle("/musictoast").strip());
    }

    @Test
    @Order(5)
    void settingsTheCommandsChangedAreReadAtTheNextStart() throws InterruptedException {
        assertTrue(game.handle("/musicartisttoggle").contains("[chat] Artist profiles disabled."));
        assertTrue(game.handle("/musicguitoggle").contains("[chat] Music browser keybind disabled. Use /musicgui to open the browser from chat."));
        // The toast was disabled in the test before, so after these three toggles all four
        // switches are off.
        game.handle("/musictoggle");

        // Loading afresh stands for the next start, reading what the commands wrote to the config
        // file.
        MusicUtilitiesConfig config = MusicUtilitiesConfig.load();
        assertFalse(config.overlayEnabled || config.guiKeybindEnabled || config.toastEnabled || config.artistProfilesEnabled);
        assertEquals(1, config.toastDurationSeconds);
    }
}
