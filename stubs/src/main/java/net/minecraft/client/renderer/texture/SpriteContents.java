// Stand-in for Minecraft: the pixels of a sprite.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name, NativeImage image) {
    public int width() {
        return image.getWidth();
    }

    public int height() {
        return image.getHeight();
    }

    /**
     * The frame is ignored here, while Minecraft reads that animation frame's pixel.
     */
    public boolean isTransparent(int frame, int x, int y) {
        return (image.getPixel(x, y) >>> 24) == 0;
    }
}
