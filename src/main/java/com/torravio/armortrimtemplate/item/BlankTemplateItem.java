/*
 * A blank template item whose selected trim target lives in the stack's TARGET component.
 * getTarget turns that component into a TrimTarget through TrimTargets and falls back to the first
 * available target. Sneak-use on the server moves the stack to TrimTargets.next, then shows the
 * new name and plays a sound. Plain use starts a trim session through TrimSessions, again only on
 * the server. The tooltip shows the same resolved target, so the item always names a usable target
 * even when its stored one is unset or disabled.
 */
package com.torravio.armortrimtemplate.item;

import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimTargets;
import com.torravio.armortrimtemplate.net.TrimSessions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class BlankTemplateItem extends Item {

    private static final int CYCLE_DEBOUNCE_TICKS = 2;
    /**
     * Game time of each player's last sneak-use on the server, keyed by UUID and shared across all
     * stacks, so the debounce applies per player rather than per stack.
     */
    private static final Map<UUID, Long> LAST_CYCLE = new ConcurrentHashMap<>();

    public BlankTemplateItem(Properties settings) {
        super(settings);
    }

    /** The stack's selected target, falling back to the first available one if unset or disabled. */
    public static TrimTarget getTarget(ItemStack stack) {
        Identifier id = stack.get(ModComponents.TARGET);
        TrimTarget target = id == null ? null : TrimTargets.get(id);
        if (target == null || !target.isEnabled()) {
            target = TrimTargets.first();
        }
        return target;
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (player.isShiftKeyDown()) {
            // Sneak-use cycles the target; the server ignores repeats within the debounce window.
            if (!world.isClientSide()) {
                long now = world.getGameTime();
                // The timestamp is stored before the check, so a rejected repeat still refreshes
                // it; with uses at ticks 100, 101 and 102, both 101 and 102 are rejected because
                // each is only 1 tick after the one before.
                Long last = LAST_CYCLE.put(player.getUUID(), now);
                if (last != null && now - last < CYCLE_DEBOUNCE_TICKS) {
                    return InteractionResult.SUCCESS_SERVER;
                }
                // Because getTarget falls back to the first target, a stack with no stored or a
                // disabled target moves to the second available target, not the first.
                TrimTarget next = TrimTargets.next(getTarget(stack).id());
                stack.set(ModComponents.TARGET, next.id());
                player.sendOverlayMessage(Component.translatable(
                                "message.armortrimtemplate.target_changed", next.displayName())
                        .withStyle(ChatFormatting.YELLOW));
                world.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.6f, 1.3f);
            }
            // The server returns SUCCESS_SERVER even for a debounced repeat, so the use is still
            // consumed and does not fall through to a plain use.
            return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }

        if (!world.isClientSide() && player instanceof ServerPlayer sp) {
            TrimSessions.start(sp, hand);
        }
        return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag type) {
        tooltip.accept(Component.translatable("tooltip.armortrimtemplate.target",
                getTarget(stack).displayName()).withStyle(ChatFormatting.GRAY));
    }
}
