package com.torravio.armortrimtemplate.core;

import com.torravio.armortrimtemplate.compat.ModCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;

import org.jetbrains.annotations.Nullable;

/**
 * Registry of trim targets keyed by id; iteration order is registration order, which decides both
 * cycling order and which overlapping target claims a stack first.
 */
public final class TrimTargets {

    /** Insertion-ordered so cycling is stable. */
    private static final Map<Identifier, TrimTarget> TARGETS = new LinkedHashMap<>();

    private static final BooleanSupplier ALWAYS = () -> true;

    /** Supplementary matchers registered at runtime, keyed by the built-in target id string. */
    private static final Map<String, List<Predicate<ItemStack>>> EXTRA = new ConcurrentHashMap<>();

    private TrimTargets() {}

    /**
     * Registers the built-in targets once. Armor is always enabled; elytra and tool targets
     * depend on {@link ModCompat}.
     */
    public static void bootstrap() {
        // Makes repeated calls a no-op, but only while the map is non-empty; a target added
        // through register before bootstrap would suppress all built-ins.
        if (!TARGETS.isEmpty()) return;

        armor("helmet", EquipmentSlot.HEAD);
        armor("chestplate", EquipmentSlot.CHEST);
        armor("leggings", EquipmentSlot.LEGS);
        armor("boots", EquipmentSlot.FEET);

        // Elytra is registered after armor, so a glider stack that also has an Equippable chest
        // slot is still kept out of chestplate by the GLIDER check in armor().
        register(new TrimTarget(id("elytra"), TrimTarget.Kind.ELYTRA, null,
                stack -> stack.is(Items.ELYTRA) || stack.has(DataComponents.GLIDER)
                        || stack.is(tag("elytra")) || extra("elytra", stack),
                ModCompat::elytraTargetsEnabled));

        // The specific tool predicates are kept as locals so the generic "tool" target can exclude
        // everything they accept.
        Predicate<ItemStack> swordP = s -> s.is(ItemTags.SWORDS) || s.is(tag("sword")) || extra("sword", s);
        Predicate<ItemStack> pickaxeP = s -> s.is(ItemTags.PICKAXES) || s.is(tag("pickaxe")) || extra("pickaxe", s);
        Predicate<ItemStack> axeP = s -> s.is(ItemTags.AXES) || s.is(tag("axe")) || extra("axe", s);
        Predicate<ItemStack> shovelP = s -> s.is(ItemTags.SHOVELS) || s.is(tag("shovel")) || extra("shovel", s);
        Predicate<ItemStack> hoeP = s -> s.is(ItemTags.HOES) || s.is(tag("hoe")) || extra("hoe", s);

        tool("sword", swordP);
        tool("pickaxe", pickaxeP);
        tool("axe", axeP);
        tool("shovel", shovelP);
        tool("hoe", hoeP);
        // Generic tools: anything with a tool component that none of the specific tool targets claims.
        tool("tool", s ->
                !swordP.test(s) && !pickaxeP.test(s) && !axeP.test(s) && !shovelP.test(s) && !hoeP.test(s)
                && s.get(DataComponents.EQUIPPABLE) == null
                && (s.has(DataComponents.TOOL) || s.is(tag("tool")) || extra("tool", s)));
    }

    /**
     * Adds a supplementary matcher to built-in target {@code key} ("elytra", "sword", "pickaxe", "axe",
     * "shovel", "hoe", "tool" or an armor slot name) so another mod's items qualify for it.
     */
    public static void addMatcher(String key, Predicate<ItemStack> predicate) {
        // Matchers for the same key accumulate in call order; a copy-on-write list lets matching
        // iterate while another thread adds.
        EXTRA.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(predicate);
    }

    /**
     * Returns true on the first matcher that accepts; an unknown key or a key with no matchers
     * yields false.
     */
    private static boolean extra(String key, ItemStack stack) {
        List<Predicate<ItemStack>> list = EXTRA.get(key);
        if (list == null) return false;
        for (Predicate<ItemStack> p : list) {
            try {
                if (p.test(stack)) return true;
            } catch (RuntimeException ignored) {
                // A faulty third-party predicate must not disturb item matching.
            }
        }
        return false;
    }

    private static void armor(String name, EquipmentSlot slot) {
        // Each armor slot also accepts items in its own tag, e.g.
        // armortrimtemplate:trimmable/helmet.
        TagKey<Item> tag = tag(name);
        register(new TrimTarget(id(name), TrimTarget.Kind.ARMOR, slot,
                stack -> {
                    Equippable eq = stack.get(DataComponents.EQUIPPABLE);
                    // Glider items are excluded from slot matching so elytra-like chest items land
                    // on the elytra target instead of chestplate.
                    return (eq != null && eq.slot() == slot && !stack.has(DataComponents.GLIDER))
                            || stack.is(tag) || extra(name, stack);
                },
                ALWAYS));
    }

    private static void tool(String name, Predicate<ItemStack> matcher) {
        // Tool targets report enabled only while ModCompat allows it, so available() can shrink or
        // grow at runtime.
        register(new TrimTarget(id(name), TrimTarget.Kind.ITEM, null, matcher, ModCompat::toolTargetsEnabled));
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("armortrimtemplate", path);
    }

    private static TagKey<Item> tag(String name) {
        return TagKey.create(Registries.ITEM, id("trimmable/" + name));
    }

    /** Registers (or replaces) a target. */
    public static void register(TrimTarget target) {
        // A target with an existing id replaces the old one but keeps the old insertion position
        // in the LinkedHashMap.
        TARGETS.put(target.id(), target);
    }

    @Nullable
    public static TrimTarget get(Identifier id) {
        return TARGETS.get(id);
    }

    /** Targets that are currently enabled, in registration order. */
    public static List<TrimTarget> available() {
        List<TrimTarget> out = new ArrayList<>();
        // Enabled state is re-read on every call, so the result reflects the current ModCompat
        // settings.
        for (TrimTarget t : TARGETS.values()) {
            if (t.isEnabled()) out.add(t);
        }
        return Collections.unmodifiableList(out);
    }

    /** First available target; never null because vanilla armor is always registered. */
    public static TrimTarget first() {
        // Throws IndexOutOfBoundsException if no target is enabled.
        return available().get(0);
    }

    /** Next available target after {@code current}, wrapping around. */
    public static TrimTarget next(@Nullable Identifier current) {
        List<TrimTarget> list = available();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id().equals(current)) {
                // Wraps around: with 10 enabled targets, the one at index 9 goes back to index 0.
                return list.get((i + 1) % list.size());
            }
        }
        // No current, or the current target is no longer available: fall back to the first.
        return list.get(0);
    }

    /**
     * The first available target that accepts {@code stack}, in registration order, or
     * {@code null}. A stack claimed by several overlapping targets picks the earliest registered.
     */
    @Nullable
    public static TrimTarget forStack(ItemStack stack) {
        // Overlapping matchers resolve by order: armor targets are tested before elytra and tools.
        for (TrimTarget t : available()) {
            if (t.matches(stack)) return t;
        }
        return null;
    }
}
