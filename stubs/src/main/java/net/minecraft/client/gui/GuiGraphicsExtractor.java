// Stand-in for Minecraft: draws a GUI frame into an image (twice the GUI size) and keeps the texts drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Draws at once with Java2D into a BufferedImage at SCALE times GUI size, using a system
 * sans-serif font in place of the game font. Every Font argument is ignored.
 */
public class GuiGraphicsExtractor {
    private static final int SCALE = 2;
    private final Minecraft minecraft;
    private final BufferedImage frame;
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();
    @Nullable
    private Component tooltip;

    public GuiGraphicsExtractor(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.frame = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        this.g = frame.createGraphics();
        g.setColor(new Color(0xFF202020, true));
        g.fillRect(0, 0, frame.getWidth(), frame.getHeight());
        g.scale(SCALE, SCALE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8));
    }

    /** Every text drawn, in order, the tooltip last. */
    public List<String> texts() {
        return texts;
    }

    @Nullable
    public Component tooltip() {
        return tooltip;
    }

    /** The screen's ARGB colour at a GUI point. */
    public int colorAt(int x, int y) {
        return frame.getRGB(x * SCALE, y * SCALE);
    }

    public NativeImage image() {
        NativeImage image = new NativeImage(NativeImage.Format.RGBA, frame.getWidth(), frame.getHeight(), false);
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) image.setPixel(x, y, frame.getRGB(x, y));
        }
        return image;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Text whose colour has zero alpha is not drawn, as in the game. */
    public void text(@Nullable Font font, Component text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) return;
        String s = text.getString();
        texts.add(s);
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(s, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(s, x, y + 7);
    }

    public void centeredText(@Nullable Font font, Component text, int x, int y, int color) {
        text(font, text, x - g.getFontMetrics().stringWidth(text.getString()) / 2, y, color, true);
    }

    /**
     * Lines break at spaces by Java2D widths, 9 GUI pixels apart, without shadow, and texts gets
     * the whole string once.
     */
    public void textWithWordWrap(@Nullable Font font, Component text, int x, int y, int width, int color) {
        texts.add(text.getString());
        int line = y;
        StringBuilder row = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (row.length() > 0 && g.getFontMetrics().stringWidth(row + " " + word) > width) {
                drawPlain(row.toString(), x, line, color);
                row.setLength(0);
                line += 9;
            }
            row.append(row.length() > 0 ? " " : "").append(word);
        }
        drawPlain(row.toString(), x, line, color);
    }

    private void drawPlain(String s, int x, int y, int color) {
        g.setColor(new Color(color, true));
        g.drawString(s, x, y + 7);
    }

    /** The item's sprite at 16x16. */
    public void item(ItemStack stack, int x, int y) {
        // Only the model's particle sprite is drawn, flat at 16x16, not the full item model.
        ItemStackRenderState state = new ItemStackRenderState();
        minecraft.getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.GUI, minecraft.level, null, 0);
        Material.Baked material = state.pickParticleMaterial(RandomSource.create());
        if (material != null) blitSprite(null, material.sprite(), x, y, 16, 16, 0xFFFFFFFF);
    }

    public void itemDecorations(@Nullable Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) text(font, Component.literal(String.valueOf(stack.getCount())), x + 10, y + 9, 0xFFFFFFFF, true);
    }

    /** A region of a registered texture, stretched to width x height and multiplied by the colour. */
    public void blit(@Nullable RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        // The pipeline is ignored, and a texture that is not a DynamicTexture is silently skipped.
        if (minecraft.getTextureManager().getTexture(texture) instanceof DynamicTexture dynamic) {
            draw(dynamic.getPixels(), x, y, (int) u, (int) v, width, height, regionWidth, regionHeight, color);
        }
    }

    public void blitSprite(@Nullable RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height, int color) {
        draw(sprite.contents().image(), x, y, 0, 0, width, height, sprite.contents().width(), sprite.contents().height(), color);
    }

    private void draw(NativeImage source, int x, int y, int u, int v, int width, int height, int regionWidth, int regionHeight, int color) {
        if (width <= 0 || height <= 0) return;
        BufferedImage out = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < out.getHeight(); py++) {
            for (int px = 0; px < out.getWidth(); px++) {
                int sx = Math.min(source.getWidth() - 1, u + px * regionWidth / out.getWidth());
                int sy = Math.min(source.getHeight() - 1, v + py * regionHeight / out.getHeight());
                out.setRGB(px, py, multiply(source.getPixel(sx, sy), color));
            }
        }
        g.drawImage(out, x, y, width, height, null);
    }

    private static int multiply(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            result |= (((a >>> shift) & 0xFF) * ((b >>> shift) & 0xFF) / 255) << shift;
        }
        return result;
    }

    /**
     * The position is ignored and only the last tooltip is kept. finish draws it 10 pixels right
     * of the mouse and just above it.
     */
    public void setTooltipForNextFrame(@Nullable Font font, Component text, int x, int y) {
        tooltip = text;
    }

    /** Draws the tooltip over everything else. */
    public void finish(int mouseX, int mouseY) {
        if (tooltip == null) return;
        int width = g.getFontMetrics().stringWidth(tooltip.getString()) + 6;
        fill(mouseX + 10, mouseY - 12, mouseX + 10 + width, mouseY, 0xF0100010);
        text(null, tooltip, mouseX + 13, mouseY - 10, 0xFFFFFFFF, false);
    }
}
