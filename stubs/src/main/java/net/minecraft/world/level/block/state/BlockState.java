// Stand-in for Minecraft: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public record BlockState(Block block, Map<IntegerProperty, Integer> values) {
    public boolean is(Block block) {
        return this.block == block;
    }

    public Integer getValue(IntegerProperty property) {
        Integer value = values.get(property);
        if (value == null) throw new IllegalArgumentException(block + " has no property " + property.name());
        return value;
    }

    /**
     * Builds a new state on each call, whereas Minecraft returns one shared, prebuilt state for
     * each combination of values.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        if (value < property.min() || value > property.max()) throw new IllegalArgumentException(property.name() + " " + value);
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }
}
