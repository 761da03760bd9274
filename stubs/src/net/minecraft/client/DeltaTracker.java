// Stand-in for Minecraft's net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {
    /**
     * No methods here. Minecraft's DeltaTracker reports tick deltas.
     */
    DeltaTracker ONE = new DeltaTracker() {
    };
}
