/*
 * Serverbound payload with the player's painted overlay: a name, the canvas size and the pixels
 * packed by PixelCodec. write and read are the two halves of its hand-written codec and must keep
 * the same field order.
 */
package com.torravio.armortrimtemplate.net;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.core.PixelCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: the painted overlay for the trim round-trip, pixels encoded. */
public record SubmitTrimPayload(String name, int width, int height, byte[] pixels) implements CustomPacketPayload {

    public static final Type<SubmitTrimPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("armortrimtemplate", "submit_trim"));

    /**
     * ofMember pairs the instance write method with the static read factory.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SubmitTrimPayload> CODEC = StreamCodec.ofMember(
            SubmitTrimPayload::write, SubmitTrimPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(this.name, CustomTrimData.MAX_TEXT);
        buf.writeVarInt(this.width);
        buf.writeVarInt(this.height);
        buf.writeByteArray(this.pixels);
    }

    /**
     * The name is bounded by CustomTrimData.MAX_TEXT on both sides; width and height are taken as
     * sent and are only checked against the target later, in TrimSessions.submit.
     */
    private static SubmitTrimPayload read(RegistryFriendlyByteBuf buf) {
        String name = buf.readUtf(CustomTrimData.MAX_TEXT);
        int width = buf.readVarInt();
        int height = buf.readVarInt();
        // cap on the size of the encoded pixel data
        byte[] pixels = buf.readByteArray(PixelCodec.MAX_PACKED_BYTES);
        return new SubmitTrimPayload(name, width, height, pixels);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
