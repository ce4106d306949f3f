// Stand-in for Minecraft: the blocks the cauldron job uses.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block CAULDRON = new Block("cauldron");
    public static final Block WATER_CAULDRON = new LayeredCauldronBlock("water_cauldron");

    private Blocks() {
    }
}
