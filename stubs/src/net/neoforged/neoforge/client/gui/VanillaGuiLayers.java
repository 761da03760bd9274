// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.VanillaGuiLayers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier TITLE = Identifier.withDefaultNamespace("title");

    private VanillaGuiLayers() {
    }
}
