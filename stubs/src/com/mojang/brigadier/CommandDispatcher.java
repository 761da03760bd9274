// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: literal commands with at most one argument.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> literal) {
        // Registering a second command with the same name replaces the first here, where Brigadier
        // merges both into one node.
        this.literals.put(literal.getLiteral(), literal);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        int space = input.indexOf(' ');
        String name = space < 0 ? input : input.substring(0, space);
        String rest = space < 0 ? "" : input.substring(space + 1);
        LiteralArgumentBuilder<S> literal = this.literals.get(name);
        if (literal == null) {
            throw new CommandSyntaxException("Unknown command: " + name);
        }
        if (rest.isEmpty()) {
            if (literal.getCommand() == null) {
                throw new CommandSyntaxException("Missing argument for /" + name);
            }
            return literal.getCommand().run(new CommandContext<>(source, Map.of()));
        }
        RequiredArgumentBuilder<S, ?> argument = literal.getArgument();
        if (argument == null) {
            throw new CommandSyntaxException("Unexpected argument for /" + name + ": " + rest);
        }
        Map<String, Object> arguments = new HashMap<>();
        // The whole rest of the line, spaces included, goes to the one argument. Brigadier parses
        // only what the type reads and rejects any trailing text.
        arguments.put(argument.getName(), argument.getType().parse(rest));
        return argument.getCommand().run(new CommandContext<>(source, arguments));
    }

    // What Tab offers for the argument of a command line such as "musicplay swe".
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int space = input.indexOf(' ');
        LiteralArgumentBuilder<S> literal = space < 0 ? null : this.literals.get(input.substring(0, space));
        if (literal == null || literal.getArgument() == null || literal.getArgument().getSuggestionsProvider() == null) {
            return new Suggestions(List.of());
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, space + 1);
        return literal.getArgument().getSuggestionsProvider().getSuggestions(new CommandContext<>(source, Map.of()), builder).join();
    }
}
