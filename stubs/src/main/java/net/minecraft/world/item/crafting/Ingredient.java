// Stand-in for Minecraft: which items a recipe slot takes: an item id, a list of ids, or a #tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import org.jetbrains.annotations.Nullable;

import io.netty.buffer.ByteBuf;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::write, Ingredient::read);
    /** Sent as the list of item ids it takes. */
    public static final StreamCodec<ByteBuf, Ingredient> CONTENTS_STREAM_CODEC = Identifier.STREAM_CODEC
            .apply(ByteBufCodecs.<ByteBuf, Identifier>list(Integer.MAX_VALUE))
            .map(ids -> new Ingredient(null, ids.stream().map(BuiltInRegistries.ITEM::getValue).toList()),
                    i -> i.items().stream().map(BuiltInRegistries.ITEM::getKey).toList());

    @Nullable
    private final TagKey<Item> tag;
    private final List<Item> items;

    private Ingredient(@Nullable TagKey<Item> tag, List<Item> items) {
        this.tag = tag;
        this.items = items;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(null, List.of(items));
    }

    /** The items taken, a tag's members included. */
    public List<Item> items() {
        if (tag == null) return items;
        List<Item> out = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (tag.contains(BuiltInRegistries.ITEM.getKey(item))) out.add(item);
        }
        return out;
    }

    @Override
    public boolean test(ItemStack stack) {
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    public SlotDisplay display() {
        return tag != null ? new SlotDisplay.TagSlotDisplay(tag)
                : new SlotDisplay.Composite(items.stream().<SlotDisplay>map(SlotDisplay.ItemSlotDisplay::new).toList());
    }

    private static DataResult<JsonElement> write(Ingredient ingredient) {
        if (ingredient.tag != null) return DataResult.success(new JsonPrimitive("#" + ingredient.tag.location()));
        JsonArray ids = new JsonArray();
        ingredient.items.forEach(item -> ids.add(BuiltInRegistries.ITEM.getKey(item).toString()));
        return DataResult.success(ids.size() == 1 ? ids.get(0) : ids);
    }

    private static DataResult<Ingredient> read(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
            return Identifier.read(json.getAsString().substring(1)).map(id -> new Ingredient(TagKey.create(Registries.ITEM, id), List.of()));
        }
        List<Item> items = new ArrayList<>();
        for (JsonElement id : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString()));
            if (item == null) return DataResult.error(() -> "Unknown item " + id);
            items.add(item);
        }
        return items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(null, List.copyOf(items)));
    }
}
