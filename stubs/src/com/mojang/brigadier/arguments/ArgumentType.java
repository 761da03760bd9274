// Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType: parses the rest of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String input) throws CommandSyntaxException;
}
