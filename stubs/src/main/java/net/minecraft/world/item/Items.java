// Stand-in for Minecraft: the vanilla items the jobs take as input, with their default components.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.TrimMaterials;

public final class Items {
    public static final Item AIR = register("air", p -> p);
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS);
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET);
    public static final Item ELYTRA = register("elytra", p -> p.stacksTo(1).component(DataComponents.GLIDER, Unit.INSTANCE)
            .component(DataComponents.EQUIPPABLE, Equippable.of(EquipmentSlot.CHEST, "elytra")));
    public static final Item IRON_SWORD = tool("iron_sword");
    public static final Item IRON_PICKAXE = tool("iron_pickaxe");
    public static final Item IRON_AXE = tool("iron_axe");
    public static final Item IRON_SHOVEL = tool("iron_shovel");
    public static final Item IRON_HOE = tool("iron_hoe");
    public static final Item SAND = register("sand", p -> p);
    public static final Item STICK = register("stick", p -> p);
    public static final Item INK_SAC = register("ink_sac", p -> p);
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", p -> p);
    public static final Item IRON_INGOT = register("iron_ingot", p -> p.component(DataComponents.PROVIDES_TRIM_MATERIAL, TrimMaterials.IRON));
    public static final Item DIAMOND = register("diamond", p -> p.component(DataComponents.PROVIDES_TRIM_MATERIAL, TrimMaterials.DIAMOND));
    public static final Item AMETHYST_SHARD = register("amethyst_shard",
            p -> p.component(DataComponents.PROVIDES_TRIM_MATERIAL, TrimMaterials.AMETHYST));
    public static final Item SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE = Registry.register(BuiltInRegistries.ITEM,
            id("sentry_armor_trim_smithing_template"), new SmithingTemplateItem(props("sentry_armor_trim_smithing_template")));
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = Registry.register(BuiltInRegistries.ITEM,
            id("netherite_upgrade_smithing_template"), new SmithingTemplateItem(props("netherite_upgrade_smithing_template")));
    public static final Item SMITHING_TABLE = register("smithing_table", p -> p);

    private Items() {
    }

    private static Identifier id(String name) {
        return Identifier.withDefaultNamespace(name);
    }

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)));
    }

    private static Item register(String name, UnaryOperator<Item.Properties> settings) {
        return Registry.register(BuiltInRegistries.ITEM, id(name), new Item(settings.apply(props(name))));
    }

    private static Item armor(String name, EquipmentSlot slot) {
        // Armor here has no durability or armor attribute modifiers, unlike Minecraft's iron
        // armor.
        return register(name, p -> p.stacksTo(1).component(DataComponents.EQUIPPABLE, Equippable.of(slot, "iron")));
    }

    private static Item tool(String name) {
        // Every tool here carries 6.0 as its default mining speed and no durability; in Minecraft
        // 6.0 is the iron speed only on the blocks the tool mines, the default is 1.0, and tools
        // wear down.
        return register(name, p -> p.stacksTo(1).component(DataComponents.TOOL, new Tool(6.0F)));
    }
}
