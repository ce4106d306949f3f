// Stand-in for Minecraft: what a recipe viewer shows in a slot.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public interface SlotDisplay {
    record Empty() implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();
    }

    record ItemSlotDisplay(Item item) implements SlotDisplay {
    }

    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
    }
}
