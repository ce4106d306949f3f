/*
 * Defines a smithing recipe with no template that turns on the glow of a trimmed base item when
 * the addition is glow ink. For a base with custom trim data, the glow flag inside that data is
 * set. For a base with only a standard trim, a separate glow component is set instead. assemble
 * does not repeat the checks, so it relies on matches having accepted the input first.
 */
package com.torravio.armortrimtemplate.recipe;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.level.Level;

/**
 * Smithing recipe that lets a Glow Ink Sac make the trim of a trimmed armour piece
 * glow without using a Smithing Template.
 */
public class GlowOnlySmithingRecipe extends SimpleSmithingRecipe {
    /**
     * Same shape as the custom trim recipe's codec, without a template field.
     */
    public static final MapCodec<GlowOnlySmithingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(o -> o.commonInfo),
            Ingredient.CODEC.fieldOf("base").forGetter(o -> o.base),
            Ingredient.CODEC.fieldOf("addition").forGetter(o -> o.addition)
    ).apply(i, GlowOnlySmithingRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, GlowOnlySmithingRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Recipe.CommonInfo.STREAM_CODEC, o -> o.commonInfo,
                    Ingredient.CONTENTS_STREAM_CODEC, o -> o.base,
                    Ingredient.CONTENTS_STREAM_CODEC, o -> o.addition,
                    GlowOnlySmithingRecipe::new);

    public static final RecipeSerializer<GlowOnlySmithingRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Ingredient base;
    private final Ingredient addition;

    public GlowOnlySmithingRecipe(Recipe.CommonInfo commonInfo, Ingredient base, Ingredient addition) {
        super(commonInfo);
        this.base = base;
        this.addition = addition;
    }

    /**
     * Custom trim data takes precedence: when it is present, only its glow flag decides, even if a
     * standard trim is also there. Otherwise the stack needs a standard trim, and the glow
     * component must be absent or false, so an item that already glows is refused.
     */
    public boolean isBaseIngredient(ItemStack stack) {
        CustomTrimData data = stack.get(ModComponents.CUSTOM_TRIM);
        if (data != null) return !data.glow();
        return stack.has(DataComponents.TRIM) && !Boolean.TRUE.equals(stack.get(ModComponents.TRIM_GLOW));
    }

    @Override
    public Optional<Ingredient> templateIngredient() {
        // There is no template ingredient, and matches also requires the template slot of the
        // input to be empty.
        return Optional.empty();
    }

    @Override
    public Ingredient baseIngredient() {
        return base;
    }

    @Override
    public Optional<Ingredient> additionIngredient() {
        return Optional.of(addition);
    }

    @Override
    protected PlacementInfo createPlacementInfo() {
        // Only two ingredients are placed, which fits the empty template slot.
        return PlacementInfo.create(List.of(base, addition));
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(new SmithingRecipeDisplay(
                SlotDisplay.Empty.INSTANCE,
                base.display(),
                addition.display(),
                SlotDisplay.Empty.INSTANCE,
                new SlotDisplay.ItemSlotDisplay(Items.SMITHING_TABLE)
        ));
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level world) {
        // The base and addition fields are not used here; the stacks are checked directly.
        return input.template().isEmpty()
                && isBaseIngredient(input.base())
                && CustomTrimSmithingRecipe.isGlowMaterial(input.addition());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        CustomTrimData data = input.base().get(ModComponents.CUSTOM_TRIM);
        // One item is produced. The branch below follows isBaseIngredient, so the glow lands where
        // that check looked.
        ItemStack result = input.base().copyWithCount(1);
        if (data != null) {
            result.set(ModComponents.CUSTOM_TRIM, data.withGlow(true));
        } else {
            result.set(ModComponents.TRIM_GLOW, true);
        }
        return result;
    }

    @Override
    public RecipeSerializer<GlowOnlySmithingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
