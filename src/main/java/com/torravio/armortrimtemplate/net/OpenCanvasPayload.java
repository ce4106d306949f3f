/*
 * Clientbound payload that tells a client to open the paint canvas, carrying the target's
 * identifier and a one-item snapshot of the chosen stack.
 */
package com.torravio.armortrimtemplate.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** S2C: open the paint canvas for the item about to be trimmed. */
public record OpenCanvasPayload(Identifier target, ItemStack stack) implements CustomPacketPayload {

    public static final Type<OpenCanvasPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("armortrimtemplate", "open_canvas"));

    /**
     * Writes the identifier first and the stack second, and reads them in that same order into the
     * record constructor; the stack codec needs the registry-aware buffer type.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenCanvasPayload> CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, OpenCanvasPayload::target,
            ItemStack.STREAM_CODEC, OpenCanvasPayload::stack,
            OpenCanvasPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
