/*
 * Holds the two template item singletons, each built when the class loads with a stack limit of 16
 * and its registry key, and hands them to a registry callback under the same identifiers.
 */
package com.torravio.armortrimtemplate.item;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {

    /**
     * The path given here sets the item's resource key and must match the identifier registerAll
     * passes for the same item.
     */
    private static Item.Properties props(String path) {
        return new Item.Properties()
                .stacksTo(16)
                .setId(ResourceKey.create(Registries.ITEM,
                        Identifier.fromNamespaceAndPath("armortrimtemplate", path)));
    }

    public static final BlankTemplateItem BLANK_TEMPLATE = new BlankTemplateItem(props("blank_armor_trim_template"));

    /** A custom trim template (carries custom trim data). */
    public static final CustomTemplateItem CUSTOM_TEMPLATE =
            new CustomTemplateItem(props("custom_armor_trim_template"));

    private ModItems() {}

    /** Registers all items with the given registry callback. */
    public static void registerAll(BiConsumer<Identifier, Item> registry) {
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "blank_armor_trim_template"),
                BLANK_TEMPLATE);
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "custom_armor_trim_template"),
                CUSTOM_TEMPLATE);
    }
}
