/*
 * Checks in a running stub game that the track the game starts by itself is the one /whichmusic
 * reports, and that it does not come back after /musicplay chooses another.
 */
package muse.musicutil.muy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class GameMusicTest {
    @Test
    void theGamesOwnMusicIsNoticedAndStaysOffAfterMusicPlay(@TempDir Path gameDirectory) throws InterruptedException {
        Main game = new Main(gameDirectory.toFile(), Path.of("stubs"));
        String frame = game.handle("wait 6");
        assertTrue(frame.contains("| Now Playing: ") && frame.contains("| Music Utilities"), frame);
        // Takes the text after the overlay's prefix, up to the end of that line, as the "title -
        // artist" of the game's own track.
        String playing = frame.substring(frame.indexOf("| Now Playing: ") + "| Now Playing: ".length()).lines().findFirst().orElseThrow();
        assertTrue(game.handle("/whichmusic").startsWith("[chat] " + playing + " ("));

        game.handle("/musicplay sweden");
        game.handle("wait 6");
        // Sweden lasts 0:03 but is still reported after six more seconds, so no game track has
        // taken its place.
        assertEquals("[chat] Sweden - C418 (0:03)", game.handle("/whichmusic").strip());
    }
}
