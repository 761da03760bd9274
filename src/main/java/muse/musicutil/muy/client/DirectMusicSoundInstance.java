/*
 * Sound instance that plays one sound file named directly by its id on the music channel, without
 * a sound-event lookup: resolve returns a one-entry set built in the constructor, ignoring the
 * SoundManager. Unit volume and pitch, no attenuation and listener-relative placement keep it at
 * full level wherever the player stands.
 */
package muse.musicutil.muy.client;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;

public final class DirectMusicSoundInstance extends AbstractSoundInstance {
    private final WeighedSoundEvents soundSet;

    public DirectMusicSoundInstance(Identifier soundId) {
        super(soundId, SoundSource.MUSIC, RandomSource.create());
        // Unit volume and pitch, weight 1, a direct file, streamed rather than preloaded, zero
        // attenuation distance.
        this.sound = new Sound(soundId, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1, Sound.Type.FILE, true, false, 0);
        this.soundSet = new WeighedSoundEvents(soundId, null);
        this.soundSet.addSound(this.sound);
        this.volume = 1.0F;
        this.pitch = 1.0F;
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.relative = true;
    }

    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        return this.soundSet;
    }
}
