/*
 * Registers entries through the API callbacks: an armour, an elytra and a tool matcher keyed on
 * plain vanilla items, one item target, and three underlay providers in a fixed order. ApiTest
 * checks how TrimTargets and TrimUnderlays merged each of them.
 */
package com.torravio.armortrimtemplate;

import com.torravio.armortrimtemplate.api.ArmorTrimTemplateApi;
import com.torravio.armortrimtemplate.api.TrimMatchers;
import com.torravio.armortrimtemplate.core.TrimTarget;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The "armortrimtemplate" entrypoint of the test mod in test resources mods/consumer (used by ApiTest only). */
public class ApiConsumer implements ArmorTrimTemplateApi {
    static final Identifier WAND = Identifier.fromNamespaceAndPath("consumer", "wand");

    @Override
    public void registerMatchers(TrimMatchers matchers) {
        matchers.armor(EquipmentSlot.HEAD, s -> s.is(Items.STICK));
        // MAINHAND is not an armour slot, and ApiTest expects sand to resolve to no target, so
        // this matcher is dropped.
        matchers.armor(EquipmentSlot.MAINHAND, s -> s.is(Items.SAND));
        matchers.elytra(s -> s.is(Items.INK_SAC));
        // ApiTest expects "swords" to fall back to the general tool target rather than to a
        // category of its own.
        matchers.tool("swords", s -> s.is(Items.GLOW_INK_SAC));
    }

    @Override
    public void registerTargets(Consumer<TrimTarget> registry) {
        registry.accept(new TrimTarget(WAND, TrimTarget.Kind.ITEM, null, s -> s.is(Items.DIAMOND), () -> true));
    }

    @Override
    public void registerUnderlays(Consumer<Function<ItemStack, Identifier>> registry) {
        // Provider order matters. For an iron helmet the last provider is expected to win. For
        // other stacks the last returns null, the throwing one is skipped, and this first provider
        // answers.
        registry.accept(s -> Identifier.fromNamespaceAndPath("consumer", "older"));
        registry.accept(s -> {
            throw new IllegalStateException("a broken provider");
        });
        registry.accept(s -> s.is(Items.IRON_HELMET) ? Identifier.fromNamespaceAndPath("consumer", "newest") : null);
    }
}
