// Stand-in for Minecraft: a growable Netty buffer with Minecraft's value encodings.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * This buffer carries no registry access, unlike Minecraft's, which wraps another buffer
     * together with one.
     */
    public RegistryFriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        ByteBufCodecs.writeVarInt(this, value);
        return this;
    }

    public int readVarInt() {
        return ByteBufCodecs.readVarInt(this);
    }

    public RegistryFriendlyByteBuf writeUtf(String text, int maxLength) {
        ByteBufCodecs.writeUtf(this, text, maxLength);
        return this;
    }

    public String readUtf(int maxLength) {
        return ByteBufCodecs.readUtf(this, maxLength);
    }

    public RegistryFriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength || length > readableBytes()) {
            throw new DecoderException("Byte array of " + length + " bytes, at most " + maxLength + " allowed");
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return bytes;
    }

    public RegistryFriendlyByteBuf writeIdentifier(Identifier id) {
        return writeUtf(id.toString(), 32767);
    }

    public Identifier readIdentifier() {
        try {
            return Identifier.parse(readUtf(32767));
        } catch (IllegalArgumentException e) {
            throw new DecoderException(e.getMessage());
        }
    }
}
