package com.torravio.armortrimtemplate.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves an underlay identifier for a stack by asking registered providers in priority order.
 */
public final class TrimUnderlays {

    /**
     * Index 0 holds the newest, highest-priority provider.
     */
    private static final List<Function<ItemStack, Identifier>> PROVIDERS = new CopyOnWriteArrayList<>();

    private TrimUnderlays() {}

    /**
     * Registers a new highest-priority provider. A provider returns an identifier, or {@code null}
     * to defer to the next provider.
     */
    public static void register(Function<ItemStack, Identifier> provider) {
        // Prepending means the last registered provider is asked first.
        PROVIDERS.add(0, provider);
    }

    @Nullable
    public static Identifier find(ItemStack stack) {
        // A provider that throws is treated like one returning null, and the lookup moves on to
        // the next.
        for (Function<ItemStack, Identifier> provider : PROVIDERS) {
            try {
                Identifier id = provider.apply(stack);
                if (id != null) return id;
            } catch (RuntimeException ignored) {
                // A faulty third-party provider must not stop the lookup.
            }
        }
        // Null when no provider supplies an identifier.
        return null;
    }
}
