// Stand-in for NeoForge's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/**
 * Extends Event directly, unlike NeoForge's, which extends ParallelDispatchEvent.
 */
public final class FMLClientSetupEvent extends Event {
}
