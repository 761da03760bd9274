// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected Sound sound;
    protected final SoundSource source;
    protected final Identifier location;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;

    protected AbstractSoundInstance(Identifier location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    @Override
    public Identifier getLocation() {
        return this.location;
    }

    // Looks the sound event up and picks one of its sounds.
    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        WeighedSoundEvents soundEvents = soundManager.getSoundEvent(this.location);
        // An unknown event leaves the sound null here, where Minecraft uses
        // SoundManager.EMPTY_SOUND.
        this.sound = soundEvents == null ? null : soundEvents.getSound(this.random);
        return soundEvents;
    }

    @Override
    public Sound getSound() {
        return this.sound;
    }
}
