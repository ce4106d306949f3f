/*
 * Checks the plain-text tooltip lines of custom templates and of gear carrying a custom or vanilla
 * trim. It uses RecipeTest.data for the CustomTrimData fixtures and lines() to flatten each
 * tooltip into strings with an empty context and the normal flag.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterials;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11 the custom template and J16 tooltip lines of trimmed gear. */
class TooltipTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    private static List<String> lines(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void customTemplateGlintsAndNamesAuthorAndTarget() {
        ItemStack template = CustomTemplateItem.create(RecipeTest.data("chestplate", true), "Stripes");
        assertTrue(template.hasFoil());
        // italic() returns a Boolean, so this passes only when the name's style sets italic to
        // false explicitly, not when it leaves it unset (null).
        assertEquals(false, template.getHoverName().getStyle().italic());
        assertEquals(List.of("Stripes", "by Alex", "Chestplate"), lines(template), "templates get no applied lines");
        // Target other:cape is not one the mod knows, so the expected tooltip shows its bare path;
        // the blank name argument " " leads to the item's default name.
        CustomTrimData unknown = new CustomTrimData(Identifier.fromNamespaceAndPath("other", "cape"), 64, 32, new byte[0], "Alex", "", false);
        assertEquals(List.of("Custom Armor Trim Template", "by Alex", "cape"), lines(CustomTemplateItem.create(unknown, " ")));
    }

    @Test
    void trimmedGearNamesTheTrimItsAuthorAndGlow() {
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        chest.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("chestplate", true));
        // The trim lines follow the item name in a fixed order: applied name, author, then Glowing
        // only when the data's glow flag is set.
        assertEquals(List.of("Iron Chestplate", "Applied: Stripes", "by Alex", "Glowing"), lines(chest));
        chest.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("chestplate", false));
        assertEquals(List.of("Iron Chestplate", "Applied: Stripes", "by Alex"), lines(chest));
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        helmet.set(DataComponents.TRIM, new ArmorTrim(TrimMaterials.IRON, TrimMaterials.SENTRY));
        // A vanilla trim alone adds no line here, while TRIM_GLOW alone adds Glowing.
        assertEquals(List.of("Iron Helmet"), lines(helmet));
        helmet.set(ModComponents.TRIM_GLOW, true);
        assertEquals(List.of("Iron Helmet", "Glowing"), lines(helmet));
    }
}
