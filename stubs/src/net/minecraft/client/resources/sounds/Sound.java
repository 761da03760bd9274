// Stand-in for Minecraft's net.minecraft.client.resources.sounds.Sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;

public final class Sound implements Weighted<Sound> {
    private final Identifier location;
    private final int weight;

    /**
     * Keeps only the location and the weight, where Minecraft's Sound keeps every argument.
     */
    public Sound(Identifier location, ConstantFloat volume, ConstantFloat pitch, int weight, Type type, boolean stream, boolean preload, int attenuationDistance) {
        this.location = location;
        this.weight = weight;
    }

    public Identifier getLocation() {
        return this.location;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }

    @Override
    public Sound getSound(RandomSource random) {
        return this;
    }

    public enum Type {
        FILE
    }
}
