// Stand-in for Minecraft: a trim material: its palette id and its coloured name.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record TrimMaterial(Identifier paletteId, Component description) {
}
