// Stand-in for Minecraft: values by id, in registration order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registering works at any time here; Minecraft's built-in registries are frozen after startup
     * and then refuse new entries.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate " + registry.key.identifier() + " id " + id);
        }
        registry.ids.put(value, id);
        return value;
    }

    @Nullable
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    @Nullable
    public Identifier getKey(T value) {
        return ids.get(value);
    }

    public Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> {
            T value = byId.get(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown " + key.identifier() + " " + id);
        }, this::getKey);
    }

    /** Values by id, held directly. */
    public Codec<Holder<T>> holderByNameCodec() {
        return byNameCodec().xmap(Holder::direct, Holder::value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
