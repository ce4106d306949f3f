// Stand-in for Minecraft: a creative inventory tab and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final List<Item> vanilla;

    CreativeModeTab(ResourceKey<CreativeModeTab> key, List<Item> vanilla) {
        this.key = key;
        this.vanilla = vanilla;
    }

    /** The tab's items: its own, then those the tab's modify-output listeners add. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        vanilla.forEach(item -> items.add(new ItemStack(item)));
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(item -> items.add(new ItemStack(item)));
        return items;
    }

    public interface Output {
        void accept(Item item);
    }
}
