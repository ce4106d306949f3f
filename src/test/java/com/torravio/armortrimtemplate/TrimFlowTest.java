package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravio.armortrimtemplate.client.screen.PickItemScreen;
import com.torravio.armortrimtemplate.client.screen.TrimCanvasScreen;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.item.ModItems;
import com.torravio.armortrimtemplate.net.SubmitTrimPayload;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J6 choosing the target, J7 starting a trim, J8 picking, J10 making the template, J20 leaving. */
class TrimFlowTest {
    private ServerPlayer player;

    @BeforeEach
    void reset() {
        player = TestHost.player();
        for (int slot = 0; slot < 41; slot++) player.getInventory().setItem(slot, ItemStack.EMPTY);
        player.getInventory().setSelectedSlot(0);
        player.setShiftKeyDown(false);
        Minecraft.getInstance().gui.setScreen(null);
        TestHost.tick(3);
    }

    private void give(int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    private String overlay() {
        return TestHost.last(player.overlayMessages);
    }

    private static TextColor color(ChatFormatting format) {
        return TextColor.fromLegacyFormat(format);
    }

    /** A blank template in hand (target chestplate) and chestplates in slots 5 and 38. */
    private void startPick() {
        give(0, ModItems.BLANK_TEMPLATE, 1);
        player.getInventory().getItem(0).set(ModComponents.TARGET, Identifier.fromNamespaceAndPath("armortrimtemplate", "chestplate"));
        give(5, Items.IRON_CHESTPLATE, 1);
        give(38, Items.IRON_CHESTPLATE, 1);
        player.getInventory().getItem(38).set(ModComponents.TRIM_GLOW, true);
        player.useItem(InteractionHand.MAIN_HAND);
    }

    private static void submit(String name, int width, int height, int[] pixels) {
        ClientPlayNetworking.send(new SubmitTrimPayload(name, width, height, PixelCodec.encode(pixels)));
    }

    @Test
    void sneakUseCyclesTheTargetAndIgnoresRepeats() {
        give(0, ModItems.BLANK_TEMPLATE, 1);
        player.setShiftKeyDown(true);
        ItemStack template = player.getInventory().getItem(0);
        assertEquals("Target: Helmet", template.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).get(1).getString());
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Trim target: Chestplate", overlay());
        assertEquals(color(ChatFormatting.YELLOW), player.overlayMessages.get(player.overlayMessages.size() - 1).getStyle().color());
        player.useItem(InteractionHand.MAIN_HAND);
        TestHost.tick(1);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("armortrimtemplate:chestplate", template.get(ModComponents.TARGET).toString(), "repeats within 2 ticks are ignored");
        for (String next : new String[] {"Leggings", "Boots", "Helmet"}) {
            TestHost.tick(2);
            player.useItem(InteractionHand.MAIN_HAND);
            assertEquals("Trim target: " + next, overlay());
        }
        // A stored target that is disabled falls back to the first, and cycling goes on from there.
        template.set(ModComponents.TARGET, Identifier.fromNamespaceAndPath("armortrimtemplate", "sword"));
        assertEquals("Target: Helmet", template.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).get(1).getString());
        TestHost.tick(2);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Trim target: Chestplate", overlay());
    }

    @Test
    void useWithoutMatchingItemSaysSoInRed() {
        give(0, ModItems.BLANK_TEMPLATE, 1);
        give(40, ModItems.BLANK_TEMPLATE, 1);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Nothing in your inventory fits the Helmet target", overlay());
        assertEquals(color(ChatFormatting.RED), player.overlayMessages.get(player.overlayMessages.size() - 1).getStyle().color());
        assertNull(Minecraft.getInstance().gui.screen());
    }

    @Test
    void oneMatchOpensTheCanvasIdenticalStacksCountOnce() {
        give(3, ModItems.BLANK_TEMPLATE, 1);
        player.getInventory().setSelectedSlot(3);
        give(7, Items.IRON_HELMET, 1);
        give(39, Items.IRON_HELMET, 1);
        player.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(TrimCanvasScreen.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void severalMatchesOpenThePickScreenAndListThemInChat() {
        startPick();
        PickItemScreen screen = assertInstanceOf(PickItemScreen.class, Minecraft.getInstance().gui.screen());
        assertTrue(Minecraft.getInstance().gui.draw(0, 0).texts().contains("Choose the item to trim (Chestplate)"));
        assertEquals("Iron Chestplate (hotbar slot 6)", ((Button) screen.children().get(0)).getMessage().getString());
        assertEquals("Iron Chestplate (worn)", ((Button) screen.children().get(1)).getMessage().getString());
        int n = player.chatMessages.size();
        assertEquals("Several items fit the Chestplate target; choose one:", player.chatMessages.get(n - 3).getString());
        assertEquals("  [1] Iron Chestplate (hotbar slot 6)", player.chatMessages.get(n - 2).getString());
        assertEquals("  [2] Iron Chestplate (worn)", player.chatMessages.get(n - 1).getString());
        assertEquals(new ClickEvent.RunCommand("/armortrimtemplate pick 1"), player.chatMessages.get(n - 1).getStyle().clickEvent());
    }

    @Test
    void pickByButtonClientCommandOrServerCommandOpensTheCanvas() {
        startPick();
        Button second = (Button) Minecraft.getInstance().gui.screen().children().get(1);
        Minecraft.getInstance().gui.click(second.getX() + 1, second.getY() + 1, 0);
        assertInstanceOf(TrimCanvasScreen.class, Minecraft.getInstance().gui.screen());

        startPick();
        Component line = player.chatMessages.get(player.chatMessages.size() - 2);
        Minecraft.getInstance().runCommand(((ClickEvent.RunCommand) line.getStyle().clickEvent()).command());
        assertInstanceOf(TrimCanvasScreen.class, Minecraft.getInstance().gui.screen());

        startPick();
        TestHost.server().getCommands().performPrefixedCommand(new CommandSourceStack(player), "/armortrimtemplate pick 0");
        TestHost.tick(1);
        assertInstanceOf(TrimCanvasScreen.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void badStaleOrMovedPicksExpireAndAreGone() {
        startPick();
        Minecraft.getInstance().runCommand("armortrimtemplate pick 2");
        assertEquals("That pick has expired; use the template again", overlay());
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        assertInstanceOf(PickItemScreen.class, Minecraft.getInstance().gui.screen(), "the pick is gone after a bad index");

        startPick();
        TestHost.tick(1201);
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        assertEquals("That pick has expired; use the template again", overlay());
        assertInstanceOf(PickItemScreen.class, Minecraft.getInstance().gui.screen());

        startPick();
        player.getInventory().setItem(1, player.getInventory().getItem(0));
        player.getInventory().setItem(0, ItemStack.EMPTY);
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        assertEquals("That pick has expired; use the template again", overlay());
        assertInstanceOf(PickItemScreen.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void submitBakesTheDrawingIntoTheTemplateOnce() {
        startPick();
        Minecraft.getInstance().runCommand("armortrimtemplate pick 1");
        int[] pixels = new int[64 * 32];
        pixels[0] = 0xFFFF0000; // outside the chestplate mask: dropped
        pixels[20 * 64 + 20] = 0xFFFF0000; // body front: pure red becomes grey 76
        pixels[20 * 64 + 21] = 0x80FFFFFF; // half transparent white becomes opaque white
        submit("  My\u00A7 Trim\u0007 is a very long name that goes past the limit ", 64, 32, pixels);
        ItemStack made = player.getInventory().getItem(0);
        assertSame(ModItems.CUSTOM_TEMPLATE, made.getItem());
        CustomTrimData data = made.get(ModComponents.CUSTOM_TRIM);
        assertEquals("My Trim is a very long name that", data.name());
        assertEquals("My Trim is a very long name that", made.getHoverName().getString());
        assertEquals("Player", data.author());
        assertEquals("armortrimtemplate:chestplate", data.target().toString());
        int[] expected = new int[64 * 32];
        expected[20 * 64 + 20] = 0xFF4C4C4C;
        expected[20 * 64 + 21] = 0xFFFFFFFF;
        assertTrue(Arrays.equals(expected, PixelCodec.decode(data.pixels(), 64 * 32)));
        assertEquals("Created the trim template \"My Trim is a very long name that\"", overlay());
        assertEquals(color(ChatFormatting.GREEN), player.overlayMessages.get(player.overlayMessages.size() - 1).getStyle().color());
        // The session is used up: a second submit changes nothing.
        player.getInventory().setItem(0, new ItemStack(ModItems.BLANK_TEMPLATE));
        submit("again", 64, 32, pixels);
        assertSame(ModItems.BLANK_TEMPLATE, player.getInventory().getItem(0).getItem());
    }

    @Test
    void submitWithSeveralBlanksUsesOneAndNamesAnEmptyNameCustomTrim() {
        startPick();
        player.getInventory().getItem(0).setCount(3);
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        int[] pixels = new int[64 * 32];
        pixels[20 * 64 + 20] = 0xFF000000;
        submit(" ", 64, 32, pixels);
        assertEquals(2, player.getInventory().getItem(0).getCount());
        ItemStack made = player.getInventory().getItem(1);
        assertEquals("Custom Trim", made.get(ModComponents.CUSTOM_TRIM).name());
    }

    @Test
    void submitThatCannotApplyDoesNothing() {
        int[] empty = new int[64 * 32];
        int[] outsideOnly = new int[64 * 32];
        outsideOnly[0] = 0xFFFFFFFF;
        int[] fine = new int[64 * 32];
        fine[20 * 64 + 20] = 0xFFFFFFFF;
        submit("no session", 64, 32, fine);
        for (Runnable bad : new Runnable[] {
                () -> submit("empty", 64, 32, empty),
                () -> submit("outside the mask", 64, 32, outsideOnly),
                () -> submit("wrong size", 16, 16, new int[] {0xFFFFFFFF}),
                () -> {
                    player.getInventory().setItem(5, ItemStack.EMPTY);
                    submit("item gone", 64, 32, fine);
                }}) {
            startPick();
            Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
            bad.run();
            assertSame(ModItems.BLANK_TEMPLATE, player.getInventory().getItem(0).getItem());
        }
        startPick();
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.getInventory().setItem(2, new ItemStack(ModItems.BLANK_TEMPLATE));
        submit("template moved", 64, 32, fine);
        assertSame(ModItems.BLANK_TEMPLATE, player.getInventory().getItem(2).getItem());
    }

    @Test
    void disconnectDropsPickAndSession() {
        startPick();
        player.connection.disconnect();
        ServerPlayer back = TestHost.server().connect(player.getGameProfile());
        for (int slot = 0; slot < 41; slot++) back.getInventory().setItem(slot, player.getInventory().getItem(slot));
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        assertEquals("That pick has expired; use the template again", TestHost.last(back.overlayMessages));

        player = back;
        startPick();
        Minecraft.getInstance().runCommand("armortrimtemplate pick 0");
        back.connection.disconnect();
        player = TestHost.server().connect(back.getGameProfile());
        for (int slot = 0; slot < 41; slot++) player.getInventory().setItem(slot, back.getInventory().getItem(slot));
        int[] fine = new int[64 * 32];
        fine[20 * 64 + 20] = 0xFFFFFFFF;
        submit("after leaving", 64, 32, fine);
        assertSame(ModItems.BLANK_TEMPLATE, player.getInventory().getItem(0).getItem());
    }
}
