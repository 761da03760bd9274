// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /**
     * Only Post exists here; NeoForge also has Pre.
     */
    public static final class Post extends ClientTickEvent {
    }
}
