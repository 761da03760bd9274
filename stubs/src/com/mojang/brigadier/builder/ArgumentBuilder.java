// Stand-in for Brigadier's com.mojang.brigadier.builder.ArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private Command<S> command;
    private RequiredArgumentBuilder<S, ?> argument;

    protected abstract T getThis();

    public T then(RequiredArgumentBuilder<S, ?> argument) {
        // Keeps only the last argument given, where Brigadier adds each as a child.
        this.argument = argument;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public RequiredArgumentBuilder<S, ?> getArgument() {
        return this.argument;
    }
}
