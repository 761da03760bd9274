// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public final class RegisterGuiLayersEvent extends Event {
    private final List<GuiLayer> layers;

    public RegisterGuiLayersEvent(List<GuiLayer> layers) {
        this.layers = layers;
    }

    // The vanilla layers draw nothing here, so every added layer goes on top of them.
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        // The id is dropped, so layers here are kept unnamed.
        this.layers.add(layer);
    }
}
