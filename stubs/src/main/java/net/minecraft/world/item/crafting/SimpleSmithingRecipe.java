// Stand-in for Minecraft: base of smithing recipes that keep their common info.
package net.minecraft.world.item.crafting;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;

    protected SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    /** How the recipe book lays the ingredients out. */
    protected abstract PlacementInfo createPlacementInfo();
}
