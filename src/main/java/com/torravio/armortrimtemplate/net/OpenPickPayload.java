/*
 * Clientbound payload listing the candidate stacks the player can choose between, with a parallel
 * list of the inventory slots they came from, so entry i of stacks belongs to entry i of slots.
 */
package com.torravio.armortrimtemplate.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** S2C: several candidates qualify; the player must choose which one to trim. */
public record OpenPickPayload(Identifier target, List<ItemStack> stacks, List<Integer> slots)
        implements CustomPacketPayload {

    public static final Type<OpenPickPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("armortrimtemplate", "open_pick"));

    /**
     * Both lists are written length-first and limited to 64 entries on decode; a stack's position
     * in the list is the index a PickPayload later sends back.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPickPayload> CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, OpenPickPayload::target,
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list(64)), OpenPickPayload::stacks,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(64)), OpenPickPayload::slots,
            OpenPickPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
