/*
 * Gathers the three recipe serializers and hands each to a caller-supplied registration callback
 * under the armortrimtemplate namespace.
 */
package com.torravio.armortrimtemplate.recipe;

import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class ModRecipes {
    public static final RecipeSerializer<CustomTrimSmithingRecipe> CUSTOM_TRIM_SMITHING_SERIALIZER = CustomTrimSmithingRecipe.SERIALIZER;
    public static final RecipeSerializer<GlowOnlySmithingRecipe> GLOW_ONLY_SERIALIZER = GlowOnlySmithingRecipe.SERIALIZER;
    public static final RecipeSerializer<TemplateDuplicationRecipe> DUPLICATION_SERIALIZER =
            TemplateDuplicationRecipe.SERIALIZER;

    private ModRecipes() {
    }

    /**
     * The callback does the actual registering, and each id's path is what recipe data names to
     * select that serializer. Calling this again passes the same serializer instances.
     */
    public static void registerAll(BiConsumer<Identifier, RecipeSerializer<?>> registry) {
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "custom_trim_smithing"), CUSTOM_TRIM_SMITHING_SERIALIZER);
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "glow_only_smithing"), GLOW_ONLY_SERIALIZER);
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "template_duplication"), DUPLICATION_SERIALIZER);
    }
}
