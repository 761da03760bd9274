/*
 * Drives the browser screen of a stub game through text input and checks the frames it draws. It
 * covers opening by key or /musicgui, narrowing the list as text is typed, and moving the
 * selection by key, click, double click and scroll. It also covers playing, the artist profile
 * pane, and the Stop and Close buttons. The tests share one game and run in their Order, each
 * starting from the screen and settings the one before left. The first test ends with the M key
 * enabled again, and the third leaves Aerie selected and playing for the fourth.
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

// One game for the class, driven as the start drives it; the window is 427 x 240, so the list shows three rows
// (y 64, 88, 112, each 22 high) and the buttons sit at y 208: Play Selected x 22, Stop x 148, Close x 337.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
final class MusicBrowserScreenTest {
    @TempDir
    static Path gameDirectory;
    static Main game;

    @BeforeAll
    static void start() {
        game = new Main(gameDirectory.toFile(), Path.of("stubs"));
    }

    @Test
    @Order(1)
    void opensWithItsKeyOrFromChatAndClosesWithEscape() throws InterruptedException {
        String frame = game.handle("key m");
        // Aerie is not among the first three rows because they follow command-name order
        // (aria_math, hal1, menu/komorebi) rather than title order. Each row is drawn as three
        // lines: title, artist and length.
        assertTrue(frame.contains(lines("Aria Math", "C418", "1:05", "Hal1", "Unknown Artist", "0:02", "Komorebi", "Kumi Tanioka", "0:07")), frame);
        assertTrue(frame.contains("| Current: Nothing is playing | Keybind: M (enabled)"), frame);
        // After escape the frame is only a bare bar, with none of the browser's lines left.
        assertEquals("|", game.handle("key escape").strip());

        game.handle("/musicguitoggle");
        // With the keybind off, M draws nothing, so the browser stays shut.
        assertEquals("", game.handle("key m"));
        frame = game.handle("/musicgui");
        assertTrue(frame.contains("[chat] Opening the Music Utilities browser.") && frame.contains("| Current: Nothing is playing | Keybind: M (disabled)"), frame);
        // Turning the keybind back on here is what lets reopen and the later tests open the
        // browser with M.
        game.handle("/musicguitoggle");
    }

    @Test
    @Order(2)
    void typingFiltersByTitleArtistOrCommandName() throws InterruptedException {
        reopen();
        String frame = game.handle("type lena");
        assertTrue(frame.contains(lines("Aerie", "Lena Raine", "0:04")) && !frame.contains("| Aria Math"), frame);
        // Typing appends, so the search becomes "lenaz" and matches nothing; backspace drops the z
        // and Aerie comes back.
        assertTrue(game.handle("type z").contains("| No soundtrack matches that search."));
        assertTrue(game.handle("key backspace").contains(lines("Aerie", "Lena Raine", "0:04")));

        reopen();
        // "menu/" appears in no title or artist, only in the command name menu/komorebi.
        assertTrue(game.handle("type menu/").contains(lines("Komorebi", "Kumi Tanioka", "0:07", "Komorebi")));
        reopen();
        assertTrue(game.handle("type venus").contains(lines("Mice on Venus", "C418", "Unknown", "Mice on Venus")));
    }

    @Test
    @Order(3)
    void keysAndClicksSelectWithinTheListAndPlay() throws InterruptedException {
        reopen();
        // y 90 falls in the second row (88 to 110), which holds Hal1, so the detail lines under
        // the list show Hal1's command and length.
        assertTrue(game.handle("click 60 90").contains(lines("Hal1", "Unknown Artist", "Command: /musicplay hal1 | Length: 0:02", "Uncatalogued soundtrack contributor")));
        assertTrue(game.handle("key up").contains("| Command: /musicplay aria_math | Length: 1:05"));
        // Up on the first row changes nothing, so no frame is drawn.
        assertEquals("", game.handle("key up"));
        // With seven tracks and three visible rows, each page moves the selection three rows: from
        // Aria Math to Mice on Venus here, then to Sweden, the last. That is why key down then
        // draws nothing and enter plays Sweden.
        String frame = game.handle("key pagedown");
        assertTrue(frame.contains(lines("Hal1", "Unknown Artist", "0:02", "Komorebi", "Kumi Tanioka", "0:07", "Mice on Venus")), frame);
        game.handle("key pagedown");
        assertTrue(game.handle("key down").isEmpty());
        frame = game.handle("key enter");
        assertTrue(frame.contains("| Current: Sweden - C418") && frame.contains("| Now Playing: Sweden - C418") && frame.contains("| C418 | 0:03"), frame);

        // After the two pages the first visible row (y 64 to 86) holds O's Piano, and a double
        // click there plays it at once.
        assertTrue(game.handle("doubleclick 60 70").contains("| Current: O's Piano - Amos Roddy"));
        // Scrolling by 1 moves the view up one row, so Mice on Venus is on top again with O's
        // Piano under it.
        assertTrue(game.handle("scroll 60 100 1").contains(lines("Mice on Venus", "C418", "Unknown", "O's Piano")));
        // y 115 lands in the third row (112 to 134), which now holds Aerie; a single click only
        // selects it.
        game.handle("click 60 115");
        // x 82, y 218 is on Play Selected (from x 22, y 208), which plays the selected Aerie.
        assertTrue(game.handle("click 82 218").contains("| Current: Aerie - Lena Raine"));
    }

    @Test
    @Order(4)
    void profilePaneShowsTheArtistUnlessTurnedOff() throws InterruptedException {
        // Aerie is still selected from the test before. Down moves to Sweden and up returns, so
        // the frame is drawn again with Aerie's detail and profile pane.
        game.handle("key down");
        String frame = game.handle("key up");
        assertTrue(frame.contains(lines("Aerie", "Lena Raine", "Command: /musicplay swamp/aerie | Length: 0:04",
                "Modern update explorer and cave storyteller", "Lena Raine brought a more")), frame);
        assertTrue(frame.contains(lines("Featured tracks", "- Aerie", "Signature picks")), frame);

        game.handle("/musicartisttoggle");
        // The notice is wrapped over several lines, so each line break and its bar prefix is
        // turned back into a space before the whole sentence is matched.
        frame = game.handle("key m").replace(System.lineSeparator() + "| ", " ");
        assertTrue(frame.contains("Artist profiles are disabled. Use /musicartisttoggle to turn the profile pane back on."), frame);
        assertFalse(frame.contains("Featured tracks"), frame);
    }

    @Test
    @Order(5)
    void stopEndsTheTrackAndCloseLeavesTheBrowser() throws InterruptedException {
        // x 178 falls on Stop (from x 148). The browser stays open, but the overlay's Now Playing
        // line is gone.
        String frame = game.handle("click 178 218");
        assertTrue(frame.contains("| Current: Nothing is playing") && !frame.contains("Now Playing"), frame);
        // x 370 falls on Close (from x 337), and once the browser is gone no Current line is
        // drawn.
        assertFalse(game.handle("click 370 218").contains("| Current:"));
    }

    /**
     * Escape then M gives a browser with an empty search, since typed text would otherwise build
     * up. This depends on the keybind being enabled, as the first test leaves it.
     */
    private static void reopen() throws InterruptedException {
        game.handle("key escape");
        game.handle("key m");
    }

    /**
     * Joins the texts as consecutive frame lines, each with the "| " prefix and ending in a line
     * separator, so contains() checks they appear in this order on adjacent lines; lines("a", "b")
     * gives "| a", a separator, "| b" and a separator.
     */
    private static String lines(String... texts) {
        return "| " + String.join(System.lineSeparator() + "| ", texts) + System.lineSeparator();
    }
}
