// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent.
package net.minecraft.client.input;

/**
 * Minecraft's KeyEvent also carries the scancode and modifiers.
 */
public record KeyEvent(int key) {
}
