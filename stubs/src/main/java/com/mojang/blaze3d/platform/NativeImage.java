// Stand-in for Blaze3D: an image in memory, pixels kept as ABGR; PNG in and out through ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * Format and zero are ignored here and the Java array always starts zeroed, while Blaze3D's
     * NativeImage allocates native memory that is cleared only when that flag is true.
     */
    public NativeImage(Format format, int width, int height, boolean zero) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        if (png == null) throw new IOException("Not an image");
        NativeImage image = new NativeImage(Format.RGBA, png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) image.setPixel(x, y, png.getRGB(x, y));
        }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelABGR(int x, int y) {
        return pixels()[y * width + x];
    }

    public void setPixelABGR(int x, int y, int abgr) {
        pixels()[y * width + x] = abgr;
    }

    /** The pixel as ARGB. */
    public int getPixel(int x, int y) {
        return swap(getPixelABGR(x, y));
    }

    public void setPixel(int x, int y, int argb) {
        setPixelABGR(x, y, swap(argb));
    }

    private static int swap(int c) {
        return c & 0xFF00FF00 | (c & 0xFF) << 16 | (c >> 16) & 0xFF;
    }

    public void writeToFile(Path file) throws IOException {
        BufferedImage png = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) png.setRGB(x, y, getPixel(x, y));
        }
        ImageIO.write(png, "png", file.toFile());
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is closed");
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }

    public enum Format {
        RGBA
    }
}
