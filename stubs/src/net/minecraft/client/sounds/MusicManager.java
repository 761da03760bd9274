// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: the game's own music, from the minecraft:music.game event.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class MusicManager {
    private static final Identifier GAME_MUSIC = Identifier.withDefaultNamespace("music.game");
    /**
     * This stub waits a fixed number of ticks, where Minecraft draws each delay between songs at
     * random from the current music's range.
     */
    private static final int SONG_DELAY_TICKS = 100;

    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = SONG_DELAY_TICKS;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Once nothing plays and the delay has run down, plays one track of the game's music.
    public void tick() {
        if (this.currentMusic != null && !this.minecraft.getSoundManager().isActive(this.currentMusic)) {
            this.currentMusic = null;
        }
        if (this.currentMusic == null && --this.nextSongDelay <= 0) {
            this.currentMusic = new AbstractSoundInstance(GAME_MUSIC, SoundSource.MUSIC, RandomSource.create()) {
            };
            this.minecraft.getSoundManager().play(this.currentMusic);
            this.nextSongDelay = SONG_DELAY_TICKS;
        }
    }

    public void stopPlaying() {
        if (this.currentMusic != null) {
            this.minecraft.getSoundManager().stop(this.currentMusic);
            this.currentMusic = null;
        }
    }
}
