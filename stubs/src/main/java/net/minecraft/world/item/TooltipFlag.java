// Stand-in for Minecraft: normal or advanced tooltips.
package net.minecraft.world.item;

public enum TooltipFlag {
    /**
     * Only NORMAL here; Minecraft also has ADVANCED.
     */
    NORMAL
}
