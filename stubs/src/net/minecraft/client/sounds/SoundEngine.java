// Stand-in for Minecraft's net.minecraft.client.sounds.SoundEngine: only its play results.
package net.minecraft.client.sounds;

public final class SoundEngine {
    private SoundEngine() {
    }

    public enum PlayResult {
        STARTED,
        STARTED_SILENTLY,
        NOT_STARTED
    }
}
