// Stand-in for Brigadier: the source and the parsed arguments of a running command.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (!type.isInstance(value)) throw new IllegalArgumentException("No " + type.getSimpleName() + " argument " + name);
        return type.cast(value);
    }
}
