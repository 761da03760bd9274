/*
 * Static lookup of display profiles for soundtrack artists, keyed by the exact credited artist
 * string. get returns the matching profile, or one shared fallback profile for any name not in the
 * table, so the browser always has a headline, biography, highlights and accent color to draw.
 * Each profile is an immutable record, and the table itself is fixed at class initialization.
 */
package muse.musicutil.muy.client;

import java.util.List;
import java.util.Map;

public final class MusicArtistProfiles {
    /**
     * Returned for every artist missing from PROFILES, so unlisted artists all share this text and
     * accent color.
     */
    private static final ArtistProfile UNKNOWN_PROFILE = new ArtistProfile(
            "Unknown Artist",
            "Uncatalogued soundtrack contributor",
            "This track is part of the Minecraft soundtrack catalog, but Music Utilities does not have a local profile for the credited artist yet.",
            List.of("Explore more tracks from the browser"),
            0xFF8892B0
    );

    /**
     * Keys must match the artist strings in track definitions character for character, because
     * lookup is a plain map get; Map.of also makes the table unmodifiable and throws at class
     * initialization if a key is repeated.
     */
    private static final Map<String, ArtistProfile> PROFILES = Map.of(
            "C418",
            new ArtistProfile(
                    "C418",
                    "Original Minecraft atmosphere architect",
                    "Daniel Rosenfeld, better known as C418, shaped Minecraft's earliest musical identity with warm ambient piano, drifting synths, and reflective melodies that became inseparable from the game's quiet exploration.",
                    List.of("Sweden", "Subwoofer Lullaby", "Mice on Venus", "Aria Math"),
                    0xFF7FD6E8
            ),
            "Lena Raine",
            new ArtistProfile(
                    "Lena Raine",
                    "Modern update explorer and cave storyteller",
                    "Lena Raine brought a more mysterious and adventurous edge to modern Minecraft, especially across caves, swamps, and the Nether, blending tension, discovery, and emotional lift in a way that still feels unmistakably Minecraft.",
                    List.of("Ancestry", "Wending", "Aerie", "Chrysopoeia"),
                    0xFFFF9A62
            ),
            "Aaron Cherof",
            new ArtistProfile(
                    "Aaron Cherof",
                    "Wide-open overworld energy",
                    "Aaron Cherof's pieces often feel bright, expansive, and cinematic, adding fresh momentum to newer biomes while keeping the soundtrack grounded in calm exploration and open space.",
                    List.of("A Familiar Room", "Featherfall", "Watcher", "Crescent Dunes"),
                    0xFF8AD86B
            ),
            "Kumi Tanioka",
            new ArtistProfile(
                    "Kumi Tanioka",
                    "Gentle piano-led reflection",
                    "Kumi Tanioka adds a soft, contemplative voice to Minecraft through tender piano writing and airy arrangements that make newer tracks feel intimate and quietly magical.",
                    List.of("Komorebi", "Yakusoku", "An Ordinary Day", "Comforting Memories"),
                    0xFFFFD479
            ),
            "Amos Roddy",
            new ArtistProfile(
                    "Amos Roddy",
                    "Natural motion and organic ambience",
                    "Amos Roddy's contributions lean organic and textured, using soft movement and earthy color to make Minecraft's more recent environments feel alive, breezy, and grounded.",
                    List.of("Broken Clocks", "Below and Above", "Lilypad", "O's Piano"),
                    0xFFB48AF5
            )
    );

    /**
     * No instances; all access goes through the static get.
     */
    private MusicArtistProfiles() {
    }

    /**
     * Lookup is case- and whitespace-sensitive: "c418" or "C418 " fall back to the unknown
     * profile.
     */
    public static ArtistProfile get(String artist) {
        return PROFILES.getOrDefault(artist, UNKNOWN_PROFILE);
    }

    /**
     * accentColor is a 0xAARRGGBB int with a full-alpha high byte, used for selected row
     * backgrounds and the artist and headline text in the browser; highlights fill the "Signature
     * picks" list until the panel runs out of height.
     */
    public record ArtistProfile(String name, String headline, String biography, List<String> highlights, int accentColor) {
    }
}
