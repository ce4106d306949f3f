// Stand-in for Minecraft: a block type.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name) {
        this(name, Map.of());
    }

    protected Block(String name, Map<net.minecraft.world.level.block.state.properties.IntegerProperty, Integer> defaults) {
        this.name = name;
        this.defaultState = new BlockState(this, defaults);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Gives the bare id, while Minecraft wraps it as Block{...}.
     */
    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
