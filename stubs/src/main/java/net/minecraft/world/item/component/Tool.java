// Stand-in for Minecraft: the tool component (mining rules are not modelled).
package net.minecraft.world.item.component;

public record Tool(float defaultMiningSpeed) {
}
