/*
 * Shows one button per offered item, labelled with its name and inventory location; clicking sends
 * that button's list position to the server and closes the screen. Stacks and slots are parallel
 * lists, and rendering repeats the button layout so each icon sits beside its button.
 */
package com.torravio.armortrimtemplate.client.screen;

import com.torravio.armortrimtemplate.net.PickPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Lets the player pick one of several items and sends the chosen index to the server. */
public class PickItemScreen extends Screen {
    private static final int ROW_W = 220;
    private static final int ROW_H = 24;

    private final Component targetName;
    private final List<ItemStack> stacks;
    /**
     * Parallel to stacks, so it needs at least as many entries.
     */
    private final List<Integer> slots;

    public PickItemScreen(Component targetName, List<ItemStack> stacks, List<Integer> slots) {
        super(Component.translatable("message.armortrimtemplate.choose_item_title", targetName));
        this.targetName = targetName;
        this.stacks = stacks;
        this.slots = slots;
    }

    @Override
    protected void init() {
        int x = (this.width - ROW_W) / 2;
        // Centres the rows but starts no higher than y 30, below the title; for example, height
        // 200 with 3 items gives (200 - 72) / 2 = 64.
        int top = Math.max(30, (this.height - stacks.size() * ROW_H) / 2);

        for (int i = 0; i < stacks.size(); i++) {
            final int index = i;
            Component label = stacks.get(i).getHoverName().copy().append(" ").append(location(slots.get(i)));
            this.addRenderableWidget(Button.builder(label, b -> {
                // Sends the row's list position, not the inventory slot.
                ClientPlayNetworking.send(new PickPayload(index));
                this.onClose();
            }).bounds(x + 22, top + i * ROW_H, ROW_W - 22, 20).build());
        }
    }

    private static Component location(int slot) {
        // Slots 0 to 8 are the hotbar, shown as 1 to 9; 9 to 35 are the inventory; 36 to 39 are
        // worn; anything higher is the off-hand.
        if (slot < 9) {
            return Component.translatable("message.armortrimtemplate.location.hotbar", slot + 1);
        } else if (slot < 36) {
            return Component.translatable("message.armortrimtemplate.location.inventory");
        } else if (slot < 40) {
            return Component.translatable("message.armortrimtemplate.location.worn");
        }
        return Component.translatable("message.armortrimtemplate.location.offhand");
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(context, mouseX, mouseY, partialTick);
        context.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFFFF);

        int x = (this.width - ROW_W) / 2;
        // Must match init so icons line up with buttons.
        int top = Math.max(30, (this.height - stacks.size() * ROW_H) / 2);
        for (int i = 0; i < stacks.size(); i++) {
            context.item(stacks.get(i), x, top + i * ROW_H + 2);
            context.itemDecorations(this.font, stacks.get(i), x, top + i * ROW_H + 2);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the picker is open.
        return false;
    }
}
