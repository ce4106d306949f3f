/*
 * Converts ARGB int arrays to four bytes per pixel in A, R, G, B order and compresses them with
 * deflate. decode reverses this with strict size checks. The packed bytes carry no size, so decode
 * needs the same pixel count that was encoded. isEmpty reports whether every pixel has zero alpha.
 */
package com.torravio.armortrimtemplate.core;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.jetbrains.annotations.Nullable;

/**
 * Packs ARGB pixel arrays into deflate compressed bytes and back.
 */
public final class PixelCodec {

    /** Decoded sizes larger than this are rejected to keep untrusted inputs cheap. */
    public static final int MAX_RAW_BYTES = 64 * 64 * 4;
    /**
     * Cap on compressed input, also used by CustomTrimData, so saved and network pixel data meet
     * the same limit.
     */
    public static final int MAX_PACKED_BYTES = 32 * 1024;

    private PixelCodec() {
    }

    public static byte[] encode(int[] argb) {
        // Big-endian layout: 0x80FF0000 becomes the bytes 0x80, 0xFF, 0x00, 0x00.
        byte[] raw = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            raw[i * 4] = (byte) (c >>> 24);
            raw[i * 4 + 1] = (byte) (c >>> 16);
            raw[i * 4 + 2] = (byte) (c >>> 8);
            raw[i * 4 + 3] = (byte) c;
        }

        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(256);
            byte[] buffer = new byte[1024];
            // finish() was called before the loop, so deflate keeps producing output until the
            // whole stream, including its end marker, is written.
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // end() frees the native memory the Deflater holds, whether or not compression
            // completed.
            deflater.end();
        }
    }

    /**
     * Decodes into expectedPixels ARGB values, or null when the stream is
     * malformed, oversized, or does not describe exactly the expected size.
     */
    @Nullable
    public static int[] decode(byte[] packed, int expectedPixels) {
        // For example, 4096 pixels (64x64) give 16384 raw bytes, exactly MAX_RAW_BYTES, while 4097
        // pixels are refused.
        if (expectedPixels <= 0 || expectedPixels * 4 > MAX_RAW_BYTES || packed.length > MAX_PACKED_BYTES) {
            return null;
        }

        Inflater inflater = new Inflater();
        try {
            inflater.setInput(packed);
            byte[] raw = new byte[expectedPixels * 4];
            int total = 0;
            while (total < raw.length) {
                int n = inflater.inflate(raw, total, raw.length - total);
                // A zero return in one of these states means no more output can come. The loop
                // stops, and the size check below rejects the short result.
                if (n == 0 && (inflater.finished() || inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                total += n;
            }
            if (total != raw.length) {
                return null;
            }
            // Reject streams carrying trailing bytes beyond the declared size.
            if (!inflater.finished() && inflater.inflate(new byte[1]) != 0) {
                return null;
            }

            int[] argb = new int[expectedPixels];
            for (int i = 0; i < expectedPixels; i++) {
                argb[i] = ((raw[i * 4] & 0xFF) << 24)
                        | ((raw[i * 4 + 1] & 0xFF) << 16)
                        | ((raw[i * 4 + 2] & 0xFF) << 8)
                        | (raw[i * 4 + 3] & 0xFF);
            }
            return argb;
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /**
     * Only alpha is checked, so 0x00FFFFFF counts as blank; an empty array returns true.
     */
    public static boolean isEmpty(int[] argb) {
        for (int c : argb) {
            if ((c >>> 24) != 0) {
                return false;
            }
        }
        return true;
    }
}
