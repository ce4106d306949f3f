/*
 * Holds one painted trim as an immutable set of values and moves it between saved data and the
 * network. CODEC stores the pixels as a base64 string field and checks width and height against
 * 1..64 and text against MAX_TEXT. PACKET_CODEC goes through the private write and read, which use
 * the same field order and matching limits. key() hashes the packed pixels together with the size
 * into a short hex string and caches it. equals and hashCode compare every value field but not
 * that cached key.
 */
package com.torravio.armortrimtemplate.component;

import com.torravio.armortrimtemplate.core.PixelCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.handler.codec.DecoderException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * Artist authored trim data: the target it paints, its size, the packed
 * pixels (deflate compressed ARGB, base64 in persistent storage), author,
 * name and glow flag.
 */
public final class CustomTrimData {
    /**
     * Upper length for author and name, checked by CODEC on load and by write and read on the
     * network.
     */
    public static final int MAX_TEXT = 64;

    /**
     * Maps the pixels field between a base64 string and raw bytes. Decoding returns a DataResult
     * error instead of throwing, both for malformed base64 and for arrays above
     * PixelCodec.MAX_PACKED_BYTES.
     */
    private static final Codec<byte[]> BASE64_BYTES = Codec.STRING.comapFlatMap(
            text -> {
                try {
                    byte[] bytes = Base64.getDecoder().decode(text);
                    // The same cap as read, so stored pixels can always be sent.
                    return bytes.length <= PixelCodec.MAX_PACKED_BYTES ? DataResult.success(bytes)
                            : DataResult.error(() -> "Pixel data too long");
                } catch (IllegalArgumentException e) {
                    // Base64.getDecoder().decode throws IllegalArgumentException for characters
                    // outside the alphabet or bad padding; turning that into an error lets the
                    // codec report the field as invalid.
                    return DataResult.error(() -> "Invalid base64 pixel data");
                }
            },
            bytes -> Base64.getEncoder().encodeToString(bytes)
    );

    /**
     * Author, name and glow are optional with defaults of empty text and false, so saved data
     * without them still loads. The order in group must match the constructor parameters that
     * apply passes them to.
     */
    public static final Codec<CustomTrimData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("target").forGetter(CustomTrimData::target),
            Codec.intRange(1, 64).fieldOf("width").forGetter(CustomTrimData::width),
            Codec.intRange(1, 64).fieldOf("height").forGetter(CustomTrimData::height),
            BASE64_BYTES.fieldOf("pixels").forGetter(CustomTrimData::pixels),
            Codec.string(0, MAX_TEXT).optionalFieldOf("author", "").forGetter(CustomTrimData::author),
            Codec.string(0, MAX_TEXT).optionalFieldOf("name", "").forGetter(CustomTrimData::name),
            Codec.BOOL.optionalFieldOf("glow", false).forGetter(CustomTrimData::glow)
    ).apply(instance, CustomTrimData::new));

    /**
     * ofMember pairs the instance method write with the static read, so the two must keep the same
     * field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CustomTrimData> PACKET_CODEC =
            StreamCodec.ofMember(CustomTrimData::write, CustomTrimData::read);

    private final Identifier target;
    private final int width;
    private final int height;
    private final byte[] pixels;
    private final String author;
    private final String name;
    private final boolean glow;

    /**
     * Cached result of key(). It is volatile so a string computed on one thread is seen complete
     * by others; two threads may both compute it, but they arrive at the same value.
     */
    private volatile String key;

    public CustomTrimData(Identifier target, int width, int height, byte[] pixels, String author, String name, boolean glow) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.author = author;
        this.name = name;
        this.glow = glow;
    }

    public Identifier target() {
        return target;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public byte[] pixels() {
        return pixels;
    }

    public String author() {
        return author;
    }

    public String name() {
        return name;
    }

    public boolean glow() {
        return glow;
    }

    /**
     * Returns this unchanged when the flag already matches. Otherwise it copies every other field,
     * passing on the same pixels array.
     */
    public CustomTrimData withGlow(boolean glow) {
        return glow == this.glow ? this : new CustomTrimData(target, width, height, pixels, author, name, glow);
    }

    /**
     * Content key derived from the pixels and size, computed lazily and cached.
     */
    public String key() {
        // Reads the field once into a local so the null check and the return see the same value.
        String result = this.key;
        if (result == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(pixels);
                // Width and height go in as single bytes after the pixels, so the same pixel bytes
                // at different sizes give different keys; sizes up to 64 fit in one byte.
                digest.update((byte) width);
                digest.update((byte) height);
                // Keeps only the first 12 of the 32 digest bytes, giving a 24 character hex key.
                result = HexFormat.of().formatHex(digest.digest(), 0, 12);
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform is required to provide SHA-256, so this branch is not
                // expected to run.
                throw new IllegalStateException(e);
            }
            this.key = result;
        }
        return result;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeIdentifier(target);
        buf.writeVarInt(width);
        buf.writeVarInt(height);
        // Written with a length prefix, which lets read cap the array at
        // PixelCodec.MAX_PACKED_BYTES.
        buf.writeByteArray(pixels);
        // Text longer than MAX_TEXT fails when written instead of being cut short; CODEC refuses
        // it on load.
        buf.writeUtf(author, MAX_TEXT);
        buf.writeUtf(name, MAX_TEXT);
        buf.writeBoolean(glow);
    }

    private static CustomTrimData read(RegistryFriendlyByteBuf buf) {
        Identifier target = buf.readIdentifier();
        int width = buf.readVarInt();
        int height = buf.readVarInt();
        // Uses the same 1..64 range that CODEC applies. Throwing DecoderException makes the packet
        // fail to decode instead of building a trim with a bad size.
        if (width < 1 || width > 64 || height < 1 || height > 64) {
            throw new DecoderException("Invalid custom trim size " + width + "x" + height);
        }
        // Rejects a declared array length above MAX_PACKED_BYTES, the same cap BASE64_BYTES
        // applies to saved data.
        byte[] pixels = buf.readByteArray(PixelCodec.MAX_PACKED_BYTES);
        String author = buf.readUtf(MAX_TEXT);
        String name = buf.readUtf(MAX_TEXT);
        boolean glow = buf.readBoolean();
        return new CustomTrimData(target, width, height, pixels, author, name, glow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomTrimData other)) {
            return false;
        }
        // Pixels are compared by content with Arrays.equals, because arrays compare by identity in
        // equals. The cached key is left out since it comes from fields already compared.
        return width == other.width && height == other.height && glow == other.glow
                && target.equals(other.target)
                && Arrays.equals(pixels, other.pixels)
                && author.equals(other.author) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the pixel content, keeping equal objects at equal hashes under
        // the content comparison in equals.
        return Objects.hash(target, width, height, Arrays.hashCode(pixels), author, name, glow);
    }
}
