// Stand-in for Minecraft: what hovering a piece of chat shows.
package net.minecraft.network.chat;

import net.minecraft.world.item.ItemStackTemplate;

public interface HoverEvent {
    record ShowItem(ItemStackTemplate item) implements HoverEvent {
    }
}
