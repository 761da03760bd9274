// Stand-in for Minecraft's net.minecraft.client.sounds.WeighedSoundEvents.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public final class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();

    /**
     * This stub drops the location and subtitle, which Minecraft's class keeps.
     */
    public WeighedSoundEvents(Identifier location, String subtitle) {
    }

    public void addSound(Weighted<Sound> sound) {
        this.list.add(sound);
    }

    @Override
    public int getWeight() {
        return this.list.stream().mapToInt(Weighted::getWeight).sum();
    }

    // Picks one entry, each as likely as its weight; null when there is none.
    @Override
    public Sound getSound(RandomSource random) {
        int weight = this.getWeight();
        if (weight <= 0) {
            return null;
        }
        int target = random.nextInt(weight);
        for (Weighted<Sound> entry : this.list) {
            target -= entry.getWeight();
            if (target < 0) {
                return entry.getSound(random);
            }
        }
        return null;
    }
}
