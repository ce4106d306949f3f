// Stand-in for Minecraft: an item, a count, and the stack's own components over the item's defaults.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Save form: {"id", "count", "components": {"ns:type": value, "!ns:type": {}}}; only saved components are written. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        json.addProperty("count", stack.count);
        JsonObject components = new JsonObject();
        for (var entry : stack.patch.entrySet()) {
            DataComponentType type = entry.getKey();
            if (type.codec() == null) continue;
            if (entry.getValue().isEmpty()) {
                components.add("!" + type, new JsonObject());
                continue;
            }
            DataResult<JsonElement> value = type.codec().encodeStart(entry.getValue().get());
            if (value.isError()) return DataResult.error(() -> type + ": " + value.errorMessage().orElse(""));
            components.add(type.toString(), value.result().get());
        }
        // The components object is written even when it is empty; Minecraft leaves the field out
        // then.
        json.add("components", components);
        return DataResult.success(json);
    }, json -> {
        JsonObject o = json.getAsJsonObject();
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(o.get("id").getAsString()));
        if (item == null) return DataResult.error(() -> "Unknown item " + o.get("id"));
        // Any count, zero or negative included, is taken here; Minecraft's codec only accepts
        // counts from 1 to 99.
        ItemStack stack = new ItemStack(item, o.has("count") ? o.get("count").getAsInt() : 1);
        if (o.has("components")) {
            for (var entry : o.getAsJsonObject("components").entrySet()) {
                boolean removed = entry.getKey().startsWith("!");
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey().substring(removed ? 1 : 0)));
                if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
                if (removed) {
                    stack.patch.put(type, Optional.empty());
                    continue;
                }
                DataResult<?> value = type.codec().parse(entry.getValue());
                if (value.isError()) return DataResult.error(() -> entry.getKey() + ": " + value.errorMessage().orElse(""));
                stack.patch.put(type, Optional.of(value.result().get()));
            }
        }
        return DataResult.success(stack);
    });

    /** Network form: count (0 for empty), item id, the sent components, then the removed ones. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        // Items and component types travel as identifiers in this stub, where Minecraft sends
        // numeric registry ids.
        buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(stack.item));
        List<Map.Entry<DataComponentType<?>, Optional<Object>>> added = new ArrayList<>();
        List<DataComponentType<?>> removed = new ArrayList<>();
        for (var entry : stack.patch.entrySet()) {
            if (entry.getKey().streamCodec() == null) continue;
            if (entry.getValue().isPresent()) added.add(entry);
            else removed.add(entry.getKey());
        }
        // Minecraft writes the added and removed counts both before any entry; here the removed
        // count follows the added entries.
        buf.writeVarInt(added.size());
        for (var entry : added) {
            buf.writeIdentifier(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
            ((StreamCodec) entry.getKey().streamCodec()).encode(buf, entry.getValue().get());
        }
        buf.writeVarInt(removed.size());
        removed.forEach(type -> buf.writeIdentifier(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(buf.readIdentifier()), count);
        for (int i = buf.readVarInt(); i > 0; i--) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(buf.readIdentifier());
            stack.patch.put(type, Optional.of(type.streamCodec().decode(buf)));
        }
        for (int i = buf.readVarInt(); i > 0; i--) {
            stack.patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(buf.readIdentifier()), Optional.empty());
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public void grow(int amount) {
        count += amount;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<Object> own = patch.get(type);
        return (T) (own != null ? own.orElse(null) : item.components().get(type));
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    @Nullable
    public <T> T set(DataComponentType<T> type, @Nullable T value) {
        if (value == null) return remove(type);
        T old = get(type);
        patch.put(type, Optional.of(value));
        return old;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        // A default of the item is hidden by a removal mark; a stack's own value is just dropped.
        if (item != null && item.components().containsKey(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // No item_name component is looked at before the translation key, unlike Minecraft.
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    public boolean hasFoil() {
        // The enchantment glint override component is not checked here, unlike Minecraft, which
        // lets it decide first.
        return getItem().isFoil(this);
    }

    /** The name, the item's own lines, then the lines of the tooltip callbacks. */
    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        // Only these three parts appear; Minecraft also adds lines from components such as lore
        // and enchantments, and passes the stack's own tooltip display instead of the default.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.patch, b.patch);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
