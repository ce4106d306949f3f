/*
 * Defines a special crafting recipe that copies a custom trim template. Both matches and assemble
 * scan the grid through findSource, so a grid that matches is assembled from that same source
 * stack. assemble copies the source, components included, with a count of 2. The only thing the
 * recipe carries is its common recipe info: MAP_CODEC and STREAM_CODEC read and write it, and
 * SERIALIZER pairs the two for registration.
 */
package com.torravio.armortrimtemplate.recipe;

import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.item.BlankTemplateItem;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafting recipe that copies a custom trim template: one custom template carrying trim data and
 * one blank template, and nothing else, give two of the custom template.
 */
public class TemplateDuplicationRecipe implements CraftingRecipe {
    public static final MapCodec<TemplateDuplicationRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(o -> o.commonInfo)
    ).apply(i, TemplateDuplicationRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, TemplateDuplicationRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Recipe.CommonInfo.STREAM_CODEC, o -> o.commonInfo,
                    TemplateDuplicationRecipe::new);

    public static final RecipeSerializer<TemplateDuplicationRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Recipe.CommonInfo commonInfo;

    public TemplateDuplicationRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * The custom template to copy, or EMPTY unless the grid holds exactly that one and one blank
     * template.
     */
    private static ItemStack findSource(CraftingInput input) {
        // Worked case: a custom template with trim data plus one blank returns the custom stack.
        // Adding a second blank, a second custom template or any other item reaches the final else
        // branch, which returns EMPTY.
        ItemStack source = ItemStack.EMPTY;
        int blanks = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            // A custom template without CUSTOM_TRIM data, or a second one once source is set,
            // fails this test and then the blank test, so the whole grid is rejected.
            if (stack.getItem() instanceof CustomTemplateItem && stack.has(ModComponents.CUSTOM_TRIM) && source.isEmpty()) {
                source = stack;
            } else if (stack.getItem() instanceof BlankTemplateItem && blanks == 0) {
                blanks++;
            } else {
                return ItemStack.EMPTY;
            }
        }
        // A lone custom template leaves blanks at 0 and fails here. A lone blank returns the
        // still-EMPTY source, so matches is false in both cases.
        return blanks == 1 ? source : ItemStack.EMPTY;
    }

    @Override
    public boolean matches(CraftingInput input, Level world) {
        return !findSource(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // copyWithCount keeps the source's components, so both outputs carry identical trim data.
        return findSource(input).copyWithCount(2);
    }

    @Override
    public RecipeSerializer<TemplateDuplicationRecipe> getSerializer() {
        return SERIALIZER;
    }
}
