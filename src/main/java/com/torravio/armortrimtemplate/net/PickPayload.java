/*
 * Serverbound payload carrying the zero-based position, in the last offered candidate list, that
 * the player chose; it is handled exactly like the pick command.
 */
package com.torravio.armortrimtemplate.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: the index the player chose (mirrors /armortrimtemplate pick). */
public record PickPayload(int index) implements CustomPacketPayload {

    public static final Type<PickPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("armortrimtemplate", "pick"));

    /**
     * A single var-int; negative or out-of-range values are not rejected here but in
     * TrimSessions.pick.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PickPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PickPayload::index, PickPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
