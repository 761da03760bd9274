// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: a client command's source, whose messages go to chat.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class CommandSourceStack {
    private final Consumer<Component> chat;

    public CommandSourceStack(Consumer<Component> chat) {
        this.chat = chat;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        this.chat.accept(message.get());
    }

    public void sendFailure(Component message) {
        this.chat.accept(message);
    }
}
