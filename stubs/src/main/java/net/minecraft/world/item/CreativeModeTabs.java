// Stand-in for Minecraft: the creative tabs the mod adds to.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
            Identifier.withDefaultNamespace("ingredients"));

    private CreativeModeTabs() {
    }

    public static CreativeModeTab ingredients() {
        // Only seven items fill this ingredients tab; Minecraft's holds many more.
        return new CreativeModeTab(INGREDIENTS, List.of(Items.IRON_INGOT, Items.DIAMOND, Items.AMETHYST_SHARD, Items.INK_SAC,
                Items.GLOW_INK_SAC, Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE, Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
    }
}
