/*
 * Runs the server side of turning a blank template into a custom trim template. start scans the
 * player's inventory for items the template's target matches; with one match it opens a session at
 * once, with several it stores a timed Pick and offers choices by payload and clickable chat,
 * which pick later turns into a session. submit consumes that session, rechecks the template and
 * item slots, turns the painted pixels into an opaque grey, mask-clipped image and puts the
 * resulting custom template in the inventory. Both maps are keyed by player UUID, so each holds at
 * most one entry per player, and clear empties both.
 */
package com.torravio.armortrimtemplate.net;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.core.TrimMasks;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.item.BlankTemplateItem;
import com.torravio.armortrimtemplate.item.CustomTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Server-side brokers of the trim round-trip: which blank template a player is
 * using, which of their items it will affect, and where the finished custom
 * item is handed back.
 */
public final class TrimSessions {

    /**
     * Inventory slot index used for the offhand; location treats every slot from here upward as
     * offhand.
     */
    private static final int OFFHAND_SLOT = 40;
    /**
     * Pick lifetime in server ticks: 20 ticks per second for 60 seconds, so 1200 ticks.
     */
    private static final int PICK_TIMEOUT_TICKS = 20 * 60;
    /**
     * Longest template name sanitizeName keeps, in chars.
     */
    private static final int MAX_NAME_LENGTH = 32;

    /**
     * A matching stack found at an inventory slot; stack is a one-item copy taken at scan time,
     * not the live stack.
     */
    private record Candidate(int slot, ItemStack stack) {
    }

    /**
     * Pending choice: the candidates in the order they were offered, so list position is the pick
     * index, plus the server tick after which choosing is refused.
     */
    private record Pick(int templateSlot, Identifier target, List<Candidate> candidates, int expiresAt) {
    }

    /**
     * Open canvas: the two slots to recheck and change on submit, plus the target id to look up
     * again.
     */
    private record Session(int templateSlot, int itemSlot, Identifier target) {
    }

    /**
     * Pending choices per player; pick removes the entry on every attempt, valid or not, and
     * expired entries otherwise stay until replaced or cleared.
     */
    private static final Map<UUID, Pick> PICKS = new HashMap<>();
    /**
     * Open canvases per player; submit removes the entry before checking anything, so each opened
     * canvas can be submitted once.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private TrimSessions() {
    }

    public static void clear(UUID player) {
        PICKS.remove(player);
        SESSIONS.remove(player);
    }

    /** Starts a trim for the blank template held in the given hand. */
    public static void start(ServerPlayer player, InteractionHand hand) {
        Inventory inventory = player.getInventory();
        // Main hand maps to the selected hotbar slot and offhand to slot 40, so the template can
        // be found again later by slot index.
        int templateSlot = hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : OFFHAND_SLOT;
        ItemStack template = inventory.getItem(templateSlot);
        // A hand not holding a blank template starts nothing and sends no message.
        if (!(template.getItem() instanceof BlankTemplateItem)) {
            return;
        }
        TrimTarget target = BlankTemplateItem.getTarget(template);

        List<Candidate> candidates = new ArrayList<>();
        // Every slot except the template's own is scanned, so the template is never its own
        // candidate.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (slot == templateSlot) {
                continue;
            }
            ItemStack stack = inventory.getItem(slot);
            if (target.matches(stack)) {
                // Stacks equal in item and components are offered once, and since slots are
                // scanned upward the lowest slot wins. Example: identical helmets in slots 3 and
                // 20 give one candidate at slot 3.
                boolean duplicate = candidates.stream()
                        .anyMatch(c -> ItemStack.isSameItemSameComponents(c.stack(), stack));
                if (!duplicate) {
                    // This count-one copy is what the client is shown in the list and what later
                    // goes into OpenCanvasPayload.
                    candidates.add(new Candidate(slot, stack.copyWithCount(1)));
                }
            }
        }

        if (candidates.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.armortrimtemplate.no_item",
                    target.displayName()).withStyle(ChatFormatting.RED));
            return;
        }
        // A single match skips the choice step and opens the canvas directly.
        if (candidates.size() == 1) {
            open(player, templateSlot, candidates.get(0), target);
            return;
        }

        // A new Pick replaces any earlier one for this player and expires PICK_TIMEOUT_TICKS after
        // the current server tick.
        PICKS.put(player.getUUID(), new Pick(templateSlot, target.id(), candidates,
                player.level().getServer().getTickCount() + PICK_TIMEOUT_TICKS));
        ModNetworking.sendToPlayer(player, new OpenPickPayload(target.id(),
                candidates.stream().map(Candidate::stack).toList(),
                candidates.stream().map(Candidate::slot).toList()));

        player.sendSystemMessage(Component.translatable("message.armortrimtemplate.choose_item",
                target.displayName()).withStyle(ChatFormatting.GOLD));
        for (int i = 0; i < candidates.size(); i++) {
            Candidate candidate = candidates.get(i);
            ItemStack stack = candidate.stack();
            // Holds a fixed copy of i for the click command; the label shows i + 1 but the command
            // sends the zero-based i, so label [2] runs pick 1.
            int index = i;
            MutableComponent line = Component.literal("  [" + (i + 1) + "] ").withStyle(ChatFormatting.YELLOW)
                    .append(stack.getHoverName().copy().withStyle(ChatFormatting.AQUA))
                    .append(" ").append(location(candidate.slot()))
                    .withStyle(style -> style
                            .withClickEvent(new ClickEvent.RunCommand("/armortrimtemplate pick " + index))
                            .withHoverEvent(new HoverEvent.ShowItem(ItemStackTemplate.fromNonEmptyStack(stack))));
            player.sendSystemMessage(line);
        }
    }

    /**
     * Describes a slot by range: 0 to 8 is the hotbar (slot 4 shows as 5), 9 to 35 the main
     * inventory, 36 to 39 worn, 40 and up the offhand.
     */
    private static Component location(int slot) {
        if (slot < 9) {
            return Component.translatable("message.armortrimtemplate.location.hotbar", slot + 1);
        }
        if (slot < 36) {
            return Component.translatable("message.armortrimtemplate.location.inventory");
        }
        if (slot < OFFHAND_SLOT) {
            return Component.translatable("message.armortrimtemplate.location.worn");
        }
        return Component.translatable("message.armortrimtemplate.location.offhand");
    }

    /** Called from {@code /armortrimtemplate pick <index>} or a {@link PickPayload}. */
    public static void pick(ServerPlayer player, int index) {
        Pick pick = PICKS.get(player.getUUID());
        // Missing, timed-out and out-of-range picks all get the same expired message, and the
        // entry is removed, so a retry needs a new start.
        if (pick == null || player.level().getServer().getTickCount() > pick.expiresAt()
                || index < 0 || index >= pick.candidates().size()) {
            player.sendOverlayMessage(Component.translatable("message.armortrimtemplate.pick_expired")
                    .withStyle(ChatFormatting.RED));
            PICKS.remove(player.getUUID());
            return;
        }
        TrimTarget target = TrimTargets.get(pick.target());
        Inventory inventory = player.getInventory();
        Candidate candidate = pick.candidates().get(index);
        // The inventory may have changed since the scan, so the target must still exist, the
        // template slot must still hold a blank template and the chosen slot must still match; any
        // failure is reported as expired.
        if (target == null
                || !(inventory.getItem(pick.templateSlot()).getItem() instanceof BlankTemplateItem)
                || !target.matches(inventory.getItem(candidate.slot()))) {
            player.sendOverlayMessage(Component.translatable("message.armortrimtemplate.pick_expired")
                    .withStyle(ChatFormatting.RED));
            PICKS.remove(player.getUUID());
            return;
        }
        // Removed on success too, so a second click on the same list is reported as expired.
        PICKS.remove(player.getUUID());
        open(player, pick.templateSlot(), candidate, target);
    }

    private static void open(ServerPlayer player, int templateSlot, Candidate candidate, TrimTarget target) {
        // Replaces any existing session, so only the most recently opened canvas can be submitted.
        SESSIONS.put(player.getUUID(), new Session(templateSlot, candidate.slot(), target.id()));
        ModNetworking.sendToPlayer(player, new OpenCanvasPayload(target.id(), candidate.stack()));
    }

    /** Client finished a canvas: bake the result into the blank template. */
    public static void submit(ServerPlayer player, SubmitTrimPayload payload) {
        // Removed up front: whatever happens below, this session is spent, and a later submit
        // without a new start is ignored.
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            return;
        }
        TrimTarget target = TrimTargets.get(session.target());
        Inventory inventory = player.getInventory();
        ItemStack blank = inventory.getItem(session.templateSlot());
        // Rechecks everything that may have changed since the canvas opened, including that the
        // target is still enabled and that the sent size equals the target's; any failure drops
        // the submit without a message.
        if (target == null || !target.isEnabled()
                || !(blank.getItem() instanceof BlankTemplateItem)
                || !target.matches(inventory.getItem(session.itemSlot()))
                || payload.width() != target.width() || payload.height() != target.height()) {
            return;
        }

        // Decoding is given the exact pixel count, width times height; a null result ends the
        // submit without changes.
        int[] pixels = PixelCodec.decode(payload.pixels(), target.width() * target.height());
        if (pixels == null) {
            return;
        }
        // Clear pixels outside the trim area and turn the rest to opaque grey.
        boolean[] mask = TrimMasks.mask(target);
        for (int i = 0; i < pixels.length; i++) {
            // A pixel survives only if the mask allows it and its alpha byte is non-zero; every
            // other pixel becomes fully transparent zero.
            if (mask[i] && (pixels[i] >>> 24) != 0) {
                // Luma-weighted grey from red, green and blue, with alpha forced to 255. Example:
                // 0x80FF0000 gives 0.299 × 255 = 76.245, rounded to 76, so the pixel becomes
                // 0xFF4C4C4C.
                int grey = Math.round(0.299F * ((pixels[i] >> 16) & 0xFF)
                        + 0.587F * ((pixels[i] >> 8) & 0xFF)
                        + 0.114F * (pixels[i] & 0xFF));
                pixels[i] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
            } else {
                pixels[i] = 0;
            }
        }
        // Nothing painted inside the mask means no template is made and the blank is kept, though
        // the session is already gone.
        if (PixelCodec.isEmpty(pixels)) {
            return;
        }

        String name = sanitizeName(payload.name());
        CustomTrimData data = new CustomTrimData(target.id(), target.width(), target.height(),
                PixelCodec.encode(pixels), player.getGameProfile().name(), name, false);
        ItemStack result = CustomTemplateItem.create(data, name);

        // A lone blank is replaced in its own slot by the result; from a larger stack, one blank
        // is used up and the result is handed back to the inventory.
        if (blank.getCount() == 1) {
            inventory.setItem(session.templateSlot(), result);
        } else {
            blank.shrink(1);
            inventory.placeItemBackInInventory(result, Prediction.SERVER_ONLY);
        }
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.sendOverlayMessage(Component.translatable("message.armortrimtemplate.created", name)
                .withStyle(ChatFormatting.GREEN));
    }

    private static String sanitizeName(String raw) {
        // Removes control characters and the section sign used for text formatting codes, then
        // trims surrounding whitespace; a tab inside the name is deleted, not turned into a space.
        String name = raw.replaceAll("\\p{Cntrl}", "").replace("\u00A7", "").strip();
        if (name.length() > MAX_NAME_LENGTH) {
            // Cuts to 32 chars and strips again, so a cut that ends on a space leaves no trailing
            // space.
            name = name.substring(0, MAX_NAME_LENGTH).strip();
        }
        // An empty result, such as a name made only of spaces, falls back to the default label.
        return name.isEmpty() ? "Custom Trim" : name;
    }
}
