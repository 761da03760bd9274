// Stand-in for Minecraft's net.minecraft.client.sounds.SoundEventListener.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public interface SoundEventListener {
    void onPlaySound(SoundInstance soundInstance, WeighedSoundEvents soundSet, float range);
}
