/*
 * Checks on copies of the stub assets how SoundtrackCatalog finds tracks. It checks that tracks
 * come from the music events with their titles and artists, and that lengths are read from the ogg
 * files and then kept. It also checks that the track list still comes out in full when sounds.json
 * is rewritten or deleted, and that an empty result is not kept once assets appear. Each test
 * copies the assets afresh into its own temporary directory so it can change or delete files.
 */
package muse.musicutil.muy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class SoundtrackCatalogTest {
    /**
     * The expected tracks, in the exact order getTracks must give them, which is alphabetical by
     * command name.
     */
    private static final List<String> COMMAND_NAMES = List.of("aria_math", "hal1", "menu/komorebi", "mice_on_venus", "os_piano", "swamp/aerie", "sweden");

    @TempDir
    Path assets;

    @Test
    void tracksComeFromTheMusicEventsWithTitlesAndArtists() throws IOException {
        Minecraft minecraft = startWithTestAssets();
        SoundtrackCatalog catalog = new SoundtrackCatalog();
        assertEquals(COMMAND_NAMES, catalog.getTracks(minecraft).stream().map(SoundtrackCatalog.TrackDefinition::commandName).toList());

        assertTrack(catalog.findByAlias(minecraft, "mice_on_venus"), "Mice on Venus", "C418");
        assertTrack(catalog.findByAlias(minecraft, "os_piano"), "O's Piano", "Amos Roddy");
        assertTrack(catalog.findByAlias(minecraft, "swamp/aerie"), "Aerie", "Lena Raine");
        // A track with no known artist gets "Unknown Artist".
        assertTrack(catalog.findByAlias(minecraft, "hal1"), "Hal1", "Unknown Artist");
        assertTrack(catalog.findByAlias(minecraft, "menu/komorebi"), "Komorebi", "Kumi Tanioka");
        // The lower-case "c418" still finds C418's three tracks, so the artist match ignores case.
        assertEquals(List.of("Aria Math", "Mice on Venus", "Sweden"),
                catalog.getTracksByArtist(minecraft, "c418").stream().map(SoundtrackCatalog.TrackDefinition::title).toList());
    }

    @Test
    void lengthsAreReadOnceFromTheOggFiles() throws IOException {
        Minecraft minecraft = startWithTestAssets();
        SoundtrackCatalog catalog = new SoundtrackCatalog();
        assertEquals("1:05", length(catalog, minecraft, "aria_math"));
        // Mice on Venus gives "Unknown", so a track whose length cannot be read still has a length
        // text.
        assertEquals("Unknown", length(catalog, minecraft, "mice_on_venus"));
        assertEquals("0:03", length(catalog, minecraft, "sweden"));

        Files.delete(this.assets.resolve("assets/minecraft/sounds/music/game/sweden.ogg"));
        // The same catalog still gives 0:03 after the file is deleted, so the length was kept from
        // the first read.
        assertEquals("0:03", length(catalog, minecraft, "sweden"));
    }

    @Test
    void withoutAReadableSoundsJsonTheSoundManagerGivesTheTracksAndAnEmptyLoadIsRetried() throws IOException {
        Minecraft minecraft = startWithTestAssets();
        Files.writeString(this.assets.resolve("assets/minecraft/sounds.json"), "{\"music.game\": {\"sounds\": [\"music/game/sweden\"]}, \"music.menu\": []}");
        // A sounds.json naming only sweden still gives all seven tracks, and so does no
        // sounds.json at all; each uses a new catalog, so nothing is kept from before.
        assertEquals(COMMAND_NAMES, new SoundtrackCatalog().getTracks(minecraft).stream().map(SoundtrackCatalog.TrackDefinition::commandName).toList());
        Files.delete(this.assets.resolve("assets/minecraft/sounds.json"));
        assertEquals(COMMAND_NAMES, new SoundtrackCatalog().getTracks(minecraft).stream().map(SoundtrackCatalog.TrackDefinition::commandName).toList());

        Path empty = Files.createDirectory(this.assets.resolve("empty"));
        Minecraft bare = new Minecraft(empty.toFile(), empty);
        SoundtrackCatalog catalog = new SoundtrackCatalog();
        // A directory with no assets gives no tracks.
        assertTrue(catalog.getTracks(bare).isEmpty());
        Files.createDirectories(empty.resolve("assets/minecraft"));
        Files.copy(Path.of("stubs/assets/minecraft/sounds.json"), empty.resolve("assets/minecraft/sounds.json"));
        // The same catalog finds all seven once sounds.json is there, so its earlier empty result
        // was not kept.
        assertEquals(COMMAND_NAMES.size(), catalog.getTracks(bare).size());
    }

    private Minecraft startWithTestAssets() throws IOException {
        Path source = Path.of("stubs");
        // Files.walk lists each directory before its contents, and copying a directory makes an
        // empty one, so every target folder exists before its files arrive. For example,
        // stubs/assets/minecraft/sounds.json becomes assets/minecraft/sounds.json under the
        // temporary directory.
        try (Stream<Path> files = Files.walk(source.resolve("assets"))) {
            for (Path file : files.toList()) {
                Files.copy(file, this.assets.resolve(source.relativize(file).toString()));
            }
        }
        return new Minecraft(this.assets.toFile(), this.assets);
    }

    private static String length(SoundtrackCatalog catalog, Minecraft minecraft, String name) {
        // Looks the track up by name, reads its length and formats it the way the UI shows it,
        // such as "1:05".
        return MusicSessionController.formatLength(catalog.getDurationSeconds(minecraft, catalog.findByAlias(minecraft, name)));
    }

    private static void assertTrack(SoundtrackCatalog.TrackDefinition track, String title, String artist) {
        assertEquals(title, track.title());
        assertEquals(artist, track.artist());
    }
}
