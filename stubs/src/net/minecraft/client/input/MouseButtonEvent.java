// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent.
package net.minecraft.client.input;

/**
 * Minecraft wraps the button and modifiers in MouseButtonInfo.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
