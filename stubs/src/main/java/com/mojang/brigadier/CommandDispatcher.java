// Stand-in for Brigadier: the registered commands; parses a command line word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public boolean hasCommand(String name) {
        return roots.stream().anyMatch(r -> ((LiteralArgumentBuilder<S>) r).getLiteral().equals(name));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> option : options) {
                // The first accepting child in registration order wins, with no backtracking;
                // Brigadier prefers a matching literal, else tries every argument child and keeps
                // the best parse.
                if (option.accepts(word, arguments)) {
                    next = option;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException(node == null ? "Unknown command: " + input : "Incorrect argument: " + word);
            node = next;
            options = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
