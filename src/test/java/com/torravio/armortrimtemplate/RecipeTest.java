/*
 * Runs smithing and crafting through the server's recipe manager, using the recipes loaded from
 * the mod's data, and checks the custom trim data on the results. data builds a CustomTrimData for
 * a given target around PIXELS, and other test classes reuse it. applied smiths a custom template
 * made from that data onto a base with an addition, and pixels decodes the result's 64x32 image.
 * material makes a stick that provides a made-up trim material with a chosen palette id and name
 * colour. An empty result means the recipe refused the inputs.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.torravio.armortrimtemplate.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J12 custom trim smithing, J13 glow only, J14 duplication, through the recipes loaded from the mod's data. */
class RecipeTest {
    /** A white pixel and a black pixel on the chestplate's body front. */
    static final int[] PIXELS = new int[64 * 32];

    static {
        // Stored as ARGB at index y * 64 + x, so these are cells (20, 20) and (21, 20).
        PIXELS[20 * 64 + 20] = 0xFFFFFFFF;
        PIXELS[20 * 64 + 21] = 0xFF000000;
    }

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    static CustomTrimData data(String target, boolean glow) {
        // Only target and glow vary between calls; size, pixels, author and name are always the
        // same. That lets tests compare whole results against values built here.
        return new CustomTrimData(Identifier.fromNamespaceAndPath("armortrimtemplate", target), 64, 32, PixelCodec.encode(PIXELS),
                "Alex", "Stripes", glow);
    }

    private static ItemStack smith(ItemStack template, ItemStack base, ItemStack addition) {
        return TestHost.server().getRecipeManager().smith(new SmithingRecipeInput(template, base, addition), TestHost.server().overworld());
    }

    private static ItemStack applied(ItemStack base, ItemStack addition) {
        return smith(CustomTemplateItem.create(data("chestplate", false), "Stripes"), base, addition);
    }

    private static int[] pixels(ItemStack stack) {
        CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
        return PixelCodec.decode(data.pixels(), 64 * 32);
    }

    private static ItemStack material(String palette, int color) {
        ItemStack stack = new ItemStack(Items.STICK);
        // A negative color leaves the name unstyled, so the material carries no name colour at
        // all.
        Component name = Component.literal(palette).setStyle(color < 0 ? Style.EMPTY : Style.EMPTY.withColor(TextColor.fromRgb(color)));
        stack.set(DataComponents.PROVIDES_TRIM_MATERIAL, Holder.direct(new TrimMaterial(Identifier.fromNamespaceAndPath("test", palette), name)));
        return stack;
    }

    private static ItemStack chestplate(CustomTrimData data) {
        ItemStack stack = new ItemStack(Items.IRON_CHESTPLATE);
        stack.set(ModComponents.CUSTOM_TRIM, data);
        return stack;
    }

    @Test
    void customTrimGlowsPlainOrTinted() {
        // A stack of 3 chestplates still gives a single result.
        ItemStack glowing = applied(new ItemStack(Items.IRON_CHESTPLATE, 3), new ItemStack(Items.GLOW_INK_SAC));
        assertEquals(1, glowing.getCount());
        assertEquals(data("chestplate", true), glowing.get(ModComponents.CUSTOM_TRIM));
        // The ink sac turns the glow off again and leaves the pixels as they were.
        assertEquals(data("chestplate", false), applied(glowing, new ItemStack(Items.INK_SAC)).get(ModComponents.CUSTOM_TRIM));
        ItemStack tinted = applied(glowing, new ItemStack(Items.IRON_INGOT));
        // Iron's channels are 0xEC, or 236. White scales by 1.10 to about 260 and is clamped to
        // 0xFF. Black scales by 0.35 to about 83, which is 0x53.
        assertEquals(0xFFFFFFFF, pixels(tinted)[20 * 64 + 20], "white by 1.10 passes iron's 0xECECEC");
        assertEquals(0xFF535353, pixels(tinted)[20 * 64 + 21], "black by 0.35");
        // Any tint clears the glow flag, even when the base was glowing.
        assertEquals(false, tinted.get(ModComponents.CUSTOM_TRIM).glow());
        // The template's target must take the base, and be enabled.
        assertTrue(applied(new ItemStack(Items.IRON_HELMET), new ItemStack(Items.INK_SAC)).isEmpty());
        // A sword target exists, but tool targets are disabled by default, so the recipe refuses
        // the pair.
        ItemStack sword = smith(CustomTemplateItem.create(data("sword", false), "x"), new ItemStack(Items.IRON_SWORD), new ItemStack(Items.INK_SAC));
        assertTrue(sword.isEmpty(), "tool targets are off by default");
    }

    private static int white(ItemStack addition) {
        return pixels(applied(new ItemStack(Items.IRON_CHESTPLATE), addition))[20 * 64 + 20];
    }

    @Test
    void tintTakesTheTableThenTheDescriptionColourElsePlain() {
        assertEquals(0xFFF4C332, white(material("gold", 0x112233)), "the table's gold wins over the name's colour");
        // "odd" is not in the table, so the name's 0xE83AE8 is used. 0xE8 scaled by 1.10 clamps to
        // 0xFF, and 0x3A (58) by 1.10 gives 64, or 0x40.
        assertEquals(0xFFFF40FF, white(material("odd", 0xE83AE8)));
        assertEquals(data("chestplate", false), applied(new ItemStack(Items.IRON_CHESTPLATE), material("odd", -1)).get(ModComponents.CUSTOM_TRIM));
    }

    @Test
    void glowKeepsTheSameTrimsTintAndAnUnchangedResultIsNoOutput() {
        ItemStack tinted = applied(new ItemStack(Items.IRON_CHESTPLATE), new ItemStack(Items.AMETHYST_SHARD));
        // Glow ink applied after a tint keeps the tinted pixels and only sets glow.
        ItemStack glowing = applied(tinted, new ItemStack(Items.GLOW_INK_SAC));
        assertArrayEquals(pixels(tinted), pixels(glowing));
        assertTrue(glowing.get(ModComponents.CUSTOM_TRIM).glow());
        // A smith that would change nothing, such as ink on an unlit trim or glow ink on a lit
        // one, gives no output.
        assertTrue(applied(chestplate(data("chestplate", false)), new ItemStack(Items.INK_SAC)).isEmpty());
        assertTrue(applied(glowing, new ItemStack(Items.GLOW_INK_SAC)).isEmpty());
    }

    @Test
    void glowInkSacAloneMakesATrimGlowOnce() {
        ItemStack glow = new ItemStack(Items.GLOW_INK_SAC);
        // With the template slot empty, glow ink lights a custom trim through its own glow field
        // and a vanilla trim through the separate TRIM_GLOW flag.
        assertEquals(data("chestplate", true), smith(ItemStack.EMPTY, chestplate(data("chestplate", false)), glow).get(ModComponents.CUSTOM_TRIM));
        ItemStack vanilla = new ItemStack(Items.IRON_HELMET);
        vanilla.set(DataComponents.TRIM, new ArmorTrim(TrimMaterials.IRON, TrimMaterials.SENTRY));
        ItemStack lit = smith(ItemStack.EMPTY, vanilla, glow);
        assertEquals(true, lit.get(ModComponents.TRIM_GLOW));
        // Lighting an already lit trim, or a piece with no trim, gives nothing.
        assertTrue(smith(ItemStack.EMPTY, lit, glow).isEmpty());
        assertTrue(smith(ItemStack.EMPTY, chestplate(data("chestplate", true)), glow).isEmpty());
        assertTrue(smith(ItemStack.EMPTY, new ItemStack(Items.IRON_HELMET), glow).isEmpty());
    }

    private static ItemStack craft(ItemStack... items) {
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Items go on the grid's diagonal, slots 0, 4 and 8, so a match never depends on items
        // being next to each other.
        for (int i = 0; i < items.length; i++) grid.set(i * 4, items[i]);
        return TestHost.server().getRecipeManager().craft(CraftingInput.of(3, 3, grid), TestHost.server().overworld());
    }

    @Test
    void duplicationNeedsExactlyOneCustomAndOneBlankTemplate() {
        ItemStack custom = CustomTemplateItem.create(data("chestplate", false), "Stripes");
        ItemStack blank = new ItemStack(ModItems.BLANK_TEMPLATE);
        ItemStack two = craft(blank, custom);
        assertEquals(2, two.getCount());
        assertTrue(ItemStack.isSameItemSameComponents(custom, two));
        assertTrue(craft(custom).isEmpty());
        assertTrue(craft(custom, blank, blank).isEmpty());
        // A second custom template, a second blank, a stray stick, or a custom template without
        // trim data each makes the grid fail to match.
        assertTrue(craft(custom, custom.copy(), blank).isEmpty());
        assertTrue(craft(custom, blank, new ItemStack(Items.STICK)).isEmpty());
        assertTrue(craft(new ItemStack(ModItems.CUSTOM_TEMPLATE), blank).isEmpty(), "a custom template without trim data");
        assertSame(ModItems.CUSTOM_TEMPLATE, two.getItem());
    }
}
