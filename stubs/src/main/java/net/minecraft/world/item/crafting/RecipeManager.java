// Stand-in for Minecraft: the recipes of the loaded mods (data/<ns>/recipe/*.json), read through the serializer their "type" names.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    private final List<Recipe<?>> recipes;

    private RecipeManager(List<Recipe<?>> recipes) {
        this.recipes = recipes;
    }

    /** Fails on an unknown type or a file its serializer refuses. */
    public static RecipeManager load() {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            Path data = mod.root().resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                // Only the data folders of loaded mods are read, sorted by path; Minecraft reads
                // recipes through the loaded data packs.
                for (Path file : files.filter(f -> f.toString().matches(".*/data/[^/]+/recipe/.+\\.json")).sorted().toList()) {
                    recipes.add(read(file));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new RecipeManager(List.copyOf(recipes));
    }

    private static Recipe<?> read(Path file) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
        if (serializer == null) throw new IllegalStateException("Unknown recipe type " + json.get("type") + " in " + file);
        DataResult<? extends Recipe<?>> recipe = serializer.codec().decode(json);
        // An unknown type or a refused file throws and stops the whole load here; Minecraft logs
        // such a recipe and skips it.
        return recipe.result().orElseThrow(() -> new IllegalStateException("Bad recipe " + file + ": " + recipe.errorMessage().orElse("")));
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }

    /** What a smithing table shows: the first matching recipe's result, or empty. */
    public ItemStack smith(SmithingRecipeInput input, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe instanceof SmithingRecipe r && r.matches(input, level)) return r.assemble(input);
        }
        return ItemStack.EMPTY;
    }

    /** What a crafting grid shows: the first matching recipe's result, or empty. */
    public ItemStack craft(CraftingInput input, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe instanceof CraftingRecipe r && r.matches(input, level)) return r.assemble(input);
        }
        return ItemStack.EMPTY;
    }
}
