// Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String input) throws CommandSyntaxException {
        int value;
        try {
            // Parses the whole trimmed text, where Brigadier reads one integer from a
            // StringReader.
            value = Integer.parseInt(input.trim());
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Expected a whole number, found '" + input + "'");
        }
        if (value < this.minimum || value > this.maximum) {
            throw new CommandSyntaxException("The number must be from " + this.minimum + " to " + this.maximum + ", found " + value);
        }
        return value;
    }
}
