/*
 * Starts the shared test host, whose mod loading includes the ApiConsumer entrypoint. The test
 * then checks that the consumer's matchers, target and underlays were merged into TrimTargets and
 * TrimUnderlays. The target helper maps an item to the id of the target its stack resolves to.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.core.TrimUnderlays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J4: another mod's armortrimtemplate entrypoint adds matchers, targets and underlays. */
class ApiTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * Returns null rather than throwing when no target claims the stack, so the dropped hand-slot
     * matcher can be asserted as null.
     */
    private static String target(Item item) {
        TrimTarget target = TrimTargets.forStack(new ItemStack(item));
        return target == null ? null : target.id().toString();
    }

    @Test
    void entrypointMatchersTargetsAndUnderlaysAreMergedIn() {
        // Elytra and tool matchers switch those targets on: 11 built in, and the mod's own.
        assertTrue(TestHost.LOG.toString().contains("Armor Trim Template loaded with 12 trim targets"));
        // The HEAD matcher adds no target of its own; its stacks land on the built-in helmet
        // target.
        assertEquals("armortrimtemplate:helmet", target(Items.STICK));
        assertEquals(null, target(Items.SAND), "a hand slot matcher is dropped");
        assertEquals("armortrimtemplate:elytra", target(Items.INK_SAC));
        assertEquals("armortrimtemplate:tool", target(Items.GLOW_INK_SAC), "an unknown tool category goes to tool");
        assertEquals(ApiConsumer.WAND.toString(), target(Items.DIAMOND));
        assertEquals("Wand", TrimTargets.get(ApiConsumer.WAND).displayName().getString(), "named by the mod's own lang file");
        // Both the oldest and the newest providers can answer for an iron helmet, and the newest
        // is expected to win. For a stick the newest returns null, so the search goes past the
        // throwing provider to the oldest.
        assertEquals("consumer:newest", TrimUnderlays.find(new ItemStack(Items.IRON_HELMET)).toString());
        assertEquals("consumer:older", TrimUnderlays.find(new ItemStack(Items.STICK)).toString(), "a throwing provider is skipped");
    }
}
