/*
 * Describes one paintable surface by identifier, kind and equipment slot. The kind fixes the
 * canvas size: 64x32 for armor and elytra, 16x16 for item targets. The predicate and supplier
 * passed in decide whether a stack fits and whether the target is offered, and both are evaluated
 * on every call.
 */
package com.torravio.armortrimtemplate.core;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A trimmable surface the editor can paint: armor, elytra or item targets
 * with per-kind sizes, an item predicate and an enabled check.
 */
public final class TrimTarget {

    public enum Kind {
        ARMOR(64, 32),
        ELYTRA(64, 32),
        ITEM(16, 16);

        public final int width;
        public final int height;

        Kind(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Identifier id;
    private final Kind kind;

    /**
     * TrimMasks reads this only for ARMOR targets, to pick the face list and mask.
     */
    private final EquipmentSlot slot;

    private final Predicate<ItemStack> predicate;
    /**
     * Queried on each isEnabled() call, so a change in the condition it checks takes effect
     * without rebuilding the target.
     */
    private final BooleanSupplier enabled;

    public TrimTarget(Identifier id, Kind kind, EquipmentSlot slot,
                      Predicate<ItemStack> predicate, BooleanSupplier enabled) {
        this.id = id;
        this.kind = kind;
        this.slot = slot;
        this.predicate = predicate;
        this.enabled = enabled;
    }

    public Identifier id() {
        return id;
    }

    public Kind kind() {
        return kind;
    }

    public EquipmentSlot slot() {
        return slot;
    }

    public int width() {
        return kind.width;
    }

    public int height() {
        return kind.height;
    }

    public boolean isEnabled() {
        return enabled.getAsBoolean();
    }

    public boolean matches(ItemStack stack) {
        // Empty stacks never match, so the predicate only ever sees non-empty stacks.
        return !stack.isEmpty() && predicate.test(stack);
    }

    public Component displayName() {
        // For id example:helmet the translation key is trimtarget.example.helmet.
        return Component.translatable("trimtarget." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return "TrimTarget[" + id + "]";
    }
}
