// Stand-in for Minecraft: where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only GUI here; Minecraft's enum has more display contexts.
     */
    GUI
}
