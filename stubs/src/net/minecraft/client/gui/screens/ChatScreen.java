// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * Ignores initial, where Minecraft's chat box starts with that text.
     */
    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
    }
}
