// Stand-in for Minecraft: how a recipe viewer shows a recipe.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
}
