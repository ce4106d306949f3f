/*
 * Drives the trim canvas screen through the test GUI with synthetic clicks, drags, key presses and
 * typing, then reads the custom template the server places in slot 0. Every test starts from the
 * same setup: a blank template aimed at the chestplate target in slot 0, an iron chestplate in
 * slot 38, and a main-hand use that must open TrimCanvasScreen. cell presses and releases one
 * button on the centre of a canvas cell. confirm draws a frame before clicking the Confirm button.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torravio.armortrimtemplate.client.screen.TrimCanvasScreen;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J9: the canvas, from a blank template's use to the server's new custom template. */
/** At the GUI size (480x270) a 64x32 canvas is drawn at 4 pixels a cell from (194, 68). */
class CanvasTest {
    private ServerPlayer player;

    @BeforeEach
    void openCanvasForAWornChestplate() {
        player = TestHost.player();
        player.getInventory().setItem(0, new ItemStack(ModItems.BLANK_TEMPLATE));
        player.getInventory().getItem(0).set(ModComponents.TARGET, Identifier.fromNamespaceAndPath("armortrimtemplate", "chestplate"));
        // Slot 38 is the chest armour slot of the player inventory, so the chestplate counts as
        // worn.
        player.getInventory().setItem(38, new ItemStack(Items.IRON_CHESTPLATE));
        player.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(TrimCanvasScreen.class, gui().screen());
    }

    private static Gui gui() {
        return Minecraft.getInstance().gui;
    }

    private static void cell(int x, int y, int button) {
        // Adding 2 aims at the middle of a 4-pixel cell: cell (20, 20) is clicked at (276, 150).
        gui().click(194 + x * 4 + 2, 68 + y * 4 + 2, button);
        gui().release(194 + x * 4 + 2, 68 + y * 4 + 2, button);
    }

    private static void confirm() {
        gui().draw(0, 0);
        gui().click(15, 255, 0);
    }

    @Test
    void paintEraseFillUndoNameAndConfirm() {
        // Pressing on (20, 20) and dragging to (22, 20) paints cells 20 to 22 of row 20. The right
        // click that follows clears (22, 20), which leaves only 20 and 21 in the expected array.
        gui().click(194 + 20 * 4 + 2, 68 + 20 * 4 + 2, 0);
        gui().drag(194 + 22 * 4 + 2, 68 + 20 * 4 + 2, 0);
        gui().release(194 + 22 * 4 + 2, 68 + 20 * 4 + 2, 0);
        cell(22, 20, 1);
        assertEquals("Body - Front", gui().draw(194 + 20 * 4 + 2, 68 + 20 * 4 + 2).tooltip().getString());
        // The fill at (44, 20) is undone by the Ctrl+Z that follows, so it leaves no pixels in the
        // result.
        gui().click(115, 45, 0); // Fill
        cell(44, 20, 0);
        gui().key(GLFW.GLFW_KEY_Z, GLFW.GLFW_MOD_CONTROL);
        gui().click(65, 45, 0); // Eraser, then a swatch brings the pencil back
        // This swatch paints (20, 21) with 0xFF101010, the value the expected array holds for that
        // cell.
        gui().click(12, 136, 0);
        cell(20, 21, 0);
        gui().click(40, 25, 0); // the name box
        for (int i = 0; i < 11; i++) gui().key(GLFW.GLFW_KEY_BACKSPACE, 0);
        gui().type("Zigzag");
        // With the name box focused, this Ctrl+Z leaves both the name and the painted cells
        // unchanged, as the assertions below require.
        gui().key(GLFW.GLFW_KEY_Z, GLFW.GLFW_MOD_CONTROL);
        confirm();

        assertNull(gui().screen());
        ItemStack made = player.getInventory().getItem(0);
        assertSame(ModItems.CUSTOM_TEMPLATE, made.getItem());
        CustomTrimData data = made.get(ModComponents.CUSTOM_TRIM);
        assertEquals("Zigzag", data.name());
        // Cell (x, y) is at index y * 64 + x, and every pixel not set here must stay 0.
        int[] expected = new int[64 * 32];
        expected[20 * 64 + 20] = 0xFFE0E0E0;
        expected[20 * 64 + 21] = 0xFFE0E0E0;
        expected[21 * 64 + 20] = 0xFF101010;
        assertArrayEquals(expected, PixelCodec.decode(data.pixels(), 64 * 32));
    }

    @Test
    void fillStaysInsideTheMaskAndCellsOutsideCannotBePainted() {
        // The fill at (44, 20) followed by Undo empties the canvas again. Clicks on (0, 0) and
        // (63, 31) lie outside the chestplate's mask and paint nothing, so the first Confirm is
        // refused.
        gui().click(115, 45, 0);
        cell(44, 20, 0);
        gui().click(15, 235, 0); // Undo
        cell(0, 0, 0);
        cell(63, 31, 0);
        confirm();
        assertInstanceOf(TrimCanvasScreen.class, gui().screen(), "Confirm does nothing while nothing is painted");
        gui().click(115, 45, 0);
        cell(44, 20, 0);
        confirm();
        int[] pixels = PixelCodec.decode(player.getInventory().getItem(0).get(ModComponents.CUSTOM_TRIM).pixels(), 64 * 32);
        // (47, 31) is reached by the fill started at (44, 20), while both corners stay 0.
        assertEquals(0xFFE0E0E0, pixels[31 * 64 + 47]);
        assertEquals(0, pixels[0]);
        assertEquals(0, pixels[31 * 64 + 63]);
    }

    @Test
    void cancelCloses() {
        // Cancel closes the screen without turning the blank template into a custom one.
        gui().click(90, 255, 0);
        assertNull(gui().screen());
        assertSame(ModItems.BLANK_TEMPLATE, player.getInventory().getItem(0).getItem());
    }
}
