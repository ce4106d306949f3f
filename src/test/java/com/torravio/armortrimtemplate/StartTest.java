/*
 * Checks what starting the mod leaves behind: the compat and trim-target lines in the captured
 * stderr log, the registered data components, items, recipe serializers and loaded recipes, both
 * payload codecs, the command, and the blank template in the ingredients creative tab. Both tests
 * read state set up by TestHost.start in the @BeforeAll method.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.item.ModItems;
import com.torravio.armortrimtemplate.net.OpenCanvasPayload;
import com.torravio.armortrimtemplate.net.PickPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1 start and J5 creative tab. */
class StartTest {
    @BeforeAll
    static void start() {
        // Must run before LOG is read: TestHost tees stderr into LOG only while no Minecraft
        // instance exists yet, so the lines logged during this start are captured.
        TestHost.start();
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("armortrimtemplate", path);
    }

    @Test
    void startLogsAndRegistersEverything() {
        String log = TestHost.LOG.toString();
        assertTrue(log.contains("Trim mod compat: elytra=false, tools=false"), log);
        assertTrue(log.contains("Armor Trim Template loaded with 4 trim targets"), log);
        for (String c : List.of("custom_trim", "target", "trim_glow")) assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id(c)), c);
        assertEquals(ModItems.BLANK_TEMPLATE, BuiltInRegistries.ITEM.getValue(id("blank_armor_trim_template")));
        assertEquals(ModItems.CUSTOM_TEMPLATE, BuiltInRegistries.ITEM.getValue(id("custom_armor_trim_template")));
        for (String s : List.of("custom_trim_smithing", "glow_only_smithing", "template_duplication")) {
            assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.getValue(id(s)), s);
        }
        // Exactly three recipes are expected in the server's recipe manager, so adding or removing
        // any recipe breaks this count.
        assertEquals(3, TestHost.server().getRecipeManager().getRecipes().size());
        // Payload types go through their codecs in both directions; the commands exist on both sides.
        assertEquals(new PickPayload(3), PayloadTypeRegistry.serverboundPlay().transfer(new PickPayload(3)));
        OpenCanvasPayload open = new OpenCanvasPayload(id("chestplate"), new ItemStack(Items.IRON_CHESTPLATE));
        // Only the item is compared because ItemStack does not override equals, so two stacks with
        // the same contents would not be equal.
        assertEquals(Items.IRON_CHESTPLATE, ((OpenCanvasPayload) PayloadTypeRegistry.clientboundPlay().transfer(open)).stack().getItem());
        assertTrue(TestHost.server().getCommands().getDispatcher().hasCommand("armortrimtemplate"));
    }

    @Test
    void ingredientsTabListsTheBlankTemplate() {
        assertTrue(CreativeModeTabs.ingredients().getDisplayItems().stream().anyMatch(s -> s.is(ModItems.BLANK_TEMPLATE)));
    }
}
