// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;

/**
 * Declares only a few of Minecraft's SoundInstance methods.
 */
public interface SoundInstance {
    Identifier getLocation();

    WeighedSoundEvents resolve(SoundManager soundManager);

    Sound getSound();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
