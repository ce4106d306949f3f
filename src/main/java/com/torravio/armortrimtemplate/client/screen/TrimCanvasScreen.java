/*
 * Lets the player paint a grayscale pixel image on a grid sized by the trim target, drawn over an
 * underlay of the target's own texture, and sends the masked pixels with a name when confirmed.
 * The constructor builds the paintable mask and picks the underlay: for armor and elytra a
 * resource image registered as a dynamic texture, for items the GUI model's particle sprite, which
 * also narrows the mask to the sprite's opaque cells. init lays out the left panel and computes
 * the zoom and canvas origin that cellX and cellY use to turn mouse positions back into cells. A
 * click takes one undo snapshot before painting, drags join cells with Bresenham lines, and
 * confirm clears unmasked cells before encoding. removed releases the texture registered by
 * findTexture.
 */
package com.torravio.armortrimtemplate.client.screen;

import com.torravio.armortrimtemplate.core.PixelCodec;
import com.torravio.armortrimtemplate.core.TrimMasks;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.core.TrimUnderlays;
import com.torravio.armortrimtemplate.net.SubmitTrimPayload;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Optional;
import java.util.function.IntConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** Pixel editor whose canvas shows the target's texture UV layout with a transparency mask; confirm sends the submit-trim payload. */
public class TrimCanvasScreen extends Screen {
    private static final int PANEL_X = 10;
    private static final int PANEL_W = 150;
    /**
     * Cap on stored snapshots; pushUndo drops the oldest once a 65th is added.
     */
    private static final int MAX_UNDO = 64;
    /**
     * Sixteen gray levels packed as RGB without alpha; alpha is added where they are drawn or
     * turned into a color.
     */
    private static final int[] PALETTE = new int[16];

    static {
        for (int i = 0; i < PALETTE.length; i++) {
            // Spreads the levels from 16 to 255: i = 0 gives 16, and i = 15 gives 16 + 238.99995,
            // which rounds to 255.
            int v = Math.round(16 + i * 15.933333f);
            PALETTE[i] = (v << 16) | (v << 8) | v;
        }
    }

    /**
     * Each constant's key labels its button, and its ordinal indexes toolButtons.
     */
    private enum Tool {
        PENCIL("screen.armortrimtemplate.tool.pencil"),
        ERASER("screen.armortrimtemplate.tool.eraser"),
        FILL("screen.armortrimtemplate.tool.fill");

        final String key;

        Tool(String key) {
            this.key = key;
        }
    }

    private final TrimTarget target;
    private final ItemStack stack;
    private final int canvasW;
    private final int canvasH;
    private final int[] pixels; // ARGB, 0 = transparent
    private final boolean[] mask; // true = paintable (belongs to the target's UV layout)
    private final Deque<int[]> undo = new ArrayDeque<>();
    /** Registered underlay texture drawn beneath the canvas, or null. */
    @Nullable
    private final Identifier underlayTexture;
    /**
     * Set only when findTexture registers an image; removed releases it and clears the field.
     */
    private Identifier ownTexture;
    /**
     * Defaults until findTexture loads an image; drawCanvas passes these as the texture size when
     * it blits the underlay.
     */
    private int underlayTexW = 64;
    private int underlayTexH = 32;
    @Nullable
    private final TextureAtlasSprite underlaySprite;
    private Tool tool = Tool.PENCIL;
    /**
     * Side length of the square brush, from 1 to 8, set by SizeSlider.
     */
    private int brush = 1;
    private int shade = 224; // grayscale value backing the current color
    /**
     * Kept in sync by the name field's responder, so a rebuilt screen gets back the typed text.
     */
    private String nameText;
    private int canvasX;
    private int canvasY;
    /**
     * Screen pixels per canvas cell, computed in init.
     */
    private int zoom = 1;
    /**
     * Drag state: which button started the stroke and the last cell painted, so drags can be
     * joined into lines.
     */
    private boolean dragging;
    private int dragButton;
    private int lastCellX;
    private int lastCellY;
    private final Button[] toolButtons = new Button[Tool.values().length];
    private Button confirmButton;
    private EditBox nameField;
    private ChannelSlider shadeSlider;
    /**
     * Layout values set by init and read by rendering and click handling.
     */
    private int paletteY;
    private int areaX;
    private int areaW;

    public TrimCanvasScreen(TrimTarget target, ItemStack stack) {
        super(Component.translatable("screen.armortrimtemplate.title", target.displayName()));
        this.target = target;
        this.stack = stack;
        this.canvasW = target.width();
        this.canvasH = target.height();
        // Starts all zero, so every cell is transparent.
        this.pixels = new int[canvasW * canvasH];
        this.nameText = Component.translatable("screen.armortrimtemplate.default_name").getString();
        boolean[] baseMask = TrimMasks.mask(target);
        // Copied so that narrowing it to a sprite changes only this screen's array and not the one
        // TrimMasks.mask returned.
        this.mask = Arrays.copyOf(baseMask, baseMask.length);

        Identifier texture = null;
        TextureAtlasSprite sprite = null;
        switch (target.kind()) {
            // armorTexture may give null; findTexture still tries the underlay from TrimUnderlays
            // first.
            case ARMOR -> texture = findTexture(stack, armorTexture(stack, target));
            case ELYTRA -> texture = findTexture(stack, Identifier.withDefaultNamespace("textures/entity/elytra.png"));
            case ITEM -> {
                // The particle material of the GUI item model names the sprite to show underneath.
                Minecraft client = Minecraft.getInstance();
                ItemStackRenderState renderState = new ItemStackRenderState();
                client.getItemModelResolver().updateForTopItem(renderState, stack, ItemDisplayContext.GUI,
                    client.level, null, 0);
                Material.Baked material = renderState.pickParticleMaterial(RandomSource.create());
                sprite = material == null ? null : material.sprite();
                // A sprite resolved to the missing-texture location counts as none, so no underlay
                // is drawn and the mask stays unchanged.
                if (sprite == null || MissingTextureAtlasSprite.getLocation().equals(sprite.contents().name())) {
                    sprite = null; // missing texture must never be sampled
                } else {
                    limitMaskToSprite(sprite);
                }
            }
        }
        this.underlayTexture = texture;
        this.underlaySprite = sprite;
    }

    /** Only the sprite's opaque cells stay paintable. */
    private void limitMaskToSprite(TextureAtlasSprite sprite) {
        SpriteContents contents = sprite.contents();
        int sw = contents.width();
        int sh = contents.height();
        if (sw <= 0 || sh <= 0) {
            return; // empty sprite: keep the mask as it is
        }
        for (int y = 0; y < canvasH; y++) {
            for (int x = 0; x < canvasW; x++) {
                // Nearest-cell scaling from canvas to sprite: with a 16-wide canvas and a 32-wide
                // sprite, x = 5 samples sx = 10; with a 64-wide canvas and a 16-wide sprite, x =
                // 63 samples 15.
                int sx = x * sw / canvasW;
                int sy = y * sh / canvasH;
                // Samples frame 0 of the sprite; cells over transparent sprite pixels become
                // unpaintable.
                mask[y * canvasW + x] = !contents.isTransparent(0, sx, sy);
            }
        }
    }

    /**
     * Equipment texture path of the asset in the item's EQUIPPABLE component, or null if it has none.
     */
    @Nullable
    private static Identifier armorTexture(ItemStack stack, TrimTarget target) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable == null || equippable.assetId().isEmpty()) {
            return null;
        }
        Identifier asset = equippable.assetId().get().identifier();
        // Leggings use their own texture folder; every other slot uses humanoid. An asset
        // minecraft:iron in the head slot gives
        // minecraft:textures/entity/equipment/humanoid/iron.png.
        String folder = target.slot() == EquipmentSlot.LEGS ? "humanoid_leggings" : "humanoid";
        return Identifier.fromNamespaceAndPath(asset.getNamespace(),
            "textures/entity/equipment/" + folder + "/" + asset.getPath() + ".png");
    }

    /**
     * First readable underlay source: the underlay found for the stack, then the given equipment texture.
     * The image must be at least 16 wide and at least half as high as wide; it is registered as a
     * dynamic texture owned by this screen.
     */
    @Nullable
    private Identifier findTexture(ItemStack stack, @Nullable Identifier equipmentTexture) {
        // The order sets priority: an underlay found for the stack wins over the equipment
        // texture, and null entries are skipped.
        for (Identifier candidate : new Identifier[] { TrimUnderlays.find(stack), equipmentTexture }) {
            if (candidate == null) {
                continue;
            }
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(candidate);
            if (resource.isEmpty()) {
                continue;
            }
            NativeImage image = null;
            try (InputStream in = resource.get().open()) {
                image = NativeImage.read(in);
                // A 64x32 or 64x64 image passes; 64x16 fails because 16 is less than 32, and
                // anything narrower than 16 fails.
                if (image.getWidth() >= 16 && image.getHeight() >= image.getWidth() / 2) {
                    // Recorded so the blit in drawCanvas can scale UVs against the real image
                    // size.
                    underlayTexW = image.getWidth();
                    underlayTexH = image.getHeight();
                    // A fresh path from System.nanoTime for each registration.
                    Identifier own = Identifier.fromNamespaceAndPath("armortrimtemplate",
                        "underlay/" + System.nanoTime());
                    // The image goes to the DynamicTexture and is not closed on this path; removed
                    // releases the texture.
                    Minecraft.getInstance().getTextureManager().register(own, new DynamicTexture(() -> own.toString(), image));
                    ownTexture = own;
                    return own;
                }
                // Image too small: free it and try the next candidate.
                image.close();
            } catch (IOException | RuntimeException ignored) { // unreadable source: try the next candidate
                if (image != null) {
                    image.close();
                }
            }
        }
        // With no readable candidate the armor and elytra canvases draw without an underlay, since
        // underlaySprite is also null for them.
        return null;
    }

    @Override
    public void removed() {
        // Null when nothing was registered; clearing the field stops a second call from releasing
        // twice.
        if (ownTexture != null) {
            Minecraft.getInstance().getTextureManager().release(ownTexture);
            ownTexture = null;
        }
        super.removed();
    }

    @Override
    protected void init() {
        int x = PANEL_X;
        // Width of each of the paired action buttons: (150 - 2) / 2 = 74, which leaves a 2-pixel
        // gap.
        int half = (PANEL_W - 2) / 2;

        // Left panel, top to bottom: name, tools, size slider, shade slider, palette, then actions.
        nameField = new EditBox(font, x + 20, 18, PANEL_W - 20, 16, Component.translatable("screen.armortrimtemplate.name"));
        nameField.setMaxLength(32);
        nameField.setHint(Component.translatable("screen.armortrimtemplate.name"));
        // Restores the text when init runs again, for example after a resize.
        nameField.setValue(nameText);
        nameField.setResponder(text -> nameText = text);
        addRenderableWidget(nameField);

        Tool[] tools = Tool.values();
        for (int i = 0; i < tools.length; i++) {
            Tool t = tools[i];
            // Buttons sit at x 10, 60 and 110, each 48 wide, so the three fill the 150-wide panel;
            // render outlines the one matching tool.
            Button button = Button.builder(Component.translatable(t.key), b -> tool = t)
                .bounds(x + i * 50, 38, 48, 16).build();
            toolButtons[i] = button;
            addRenderableWidget(button);
        }

        addRenderableWidget(new SizeSlider(x, 76, PANEL_W, 14));
        // The slider is kept so setColor can move it when a palette swatch is picked.
        shadeSlider = addRenderableWidget(new ChannelSlider(x, 94, PANEL_W, 14,
            "screen.armortrimtemplate.shade", shade, v -> shade = v));
        paletteY = 134;

        // At least 200 so the action rows stay below the palette, whose second row ends at 134 +
        // 19 + 17 = 170.
        int bottom = Math.max(200, height - 40);
        addRenderableWidget(Button.builder(Component.translatable("screen.armortrimtemplate.undo"), b -> undo())
            .bounds(x, bottom, half, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.armortrimtemplate.clear"), b -> clearCanvas())
            .bounds(x + half + 2, bottom, half, 16).build());
        confirmButton = addRenderableWidget(
            Button.builder(Component.translatable("screen.armortrimtemplate.confirm"), b -> confirm())
                .bounds(x, bottom + 20, half, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.armortrimtemplate.cancel"), b -> onClose())
            .bounds(x + half + 2, bottom + 20, half, 16).build());

        // Canvas centered in the area right of the panel.
        areaX = PANEL_X + PANEL_W + 14;
        int areaY = 24;
        // The area is never smaller than the canvas, so both divisions below are at least 1.
        areaW = Math.max(canvasW, width - areaX - PANEL_X);
        int areaH = Math.max(canvasH, height - areaY - 30);
        // Largest whole zoom that fits both ways: a 480x270 screen and a 64x32 canvas give areaW
        // 296 and areaH 216, so zoom = min(4, 6) = 4, canvasX = 174 + 40/2 = 194 and canvasY = 24
        // + 88/2 = 68.
        zoom = Math.max(1, Math.min(areaW / canvasW, areaH / canvasH));
        canvasX = areaX + (areaW - canvasW * zoom) / 2;
        canvasY = areaY + (areaH - canvasH * zoom) / 2;
    }

    private int color() {
        // Always fully opaque, so painted cells are never mistaken for transparent ones.
        return 0xFF000000 | shade << 16 | shade << 8 | shade;
    }

    private void setColor(int rgb) {
        // Luma weights that add up to 1, so a gray palette entry of level v gives back shade v
        // exactly; 16 gives 16.
        shade = Math.round(0.299f * ((rgb >> 16) & 0xFF) + 0.587f * ((rgb >> 8) & 0xFF) + 0.114f * (rgb & 0xFF));
        // Needs the slider created in init, so this works only after init.
        shadeSlider.setChannel(shade);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        // Confirm is disabled while PixelCodec.isEmpty reports the pixels as empty.
        confirmButton.active = !PixelCodec.isEmpty(pixels);

        // Left panel: target item, active tool marker, current color swatch and the palette (init lays out the rows).
        context.text(font, title, PANEL_X, 6, 0xFFFFFFFF, true);
        context.item(stack, PANEL_X, 17);
        Button selected = toolButtons[tool.ordinal()];
        context.outline(selected.getX() - 1, selected.getY() - 1, selected.getWidth() + 2, selected.getHeight() + 2, 0xFFFFFF55);
        // Color swatch between the shade slider (y 94 to 108) and the palette at 134.
        context.fill(PANEL_X, 112, PANEL_X + PANEL_W, 128, 0xFF000000);
        context.fill(PANEL_X + 1, 113, PANEL_X + PANEL_W - 1, 127, color());
        for (int i = 0; i < PALETTE.length; i++) {
            // Eight swatches per row on a 19-pixel pitch, 17 pixels wide; mouseClicked tests the
            // same geometry, so the two must change together.
            int sx = PANEL_X + i % 8 * 19;
            int sy = paletteY + i / 8 * 19;
            context.fill(sx, sy, sx + 17, sy + 17, 0xFF000000);
            context.fill(sx + 1, sy + 1, sx + 16, sy + 16, 0xFF000000 | PALETTE[i]);
        }

        drawCanvas(context, mouseX, mouseY);
        context.textWithWordWrap(font, Component.translatable("screen.armortrimtemplate.hint"),
            areaX, height - 26, areaW, 0xFFAAAAAA);
    }

    private void drawCanvas(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int pw = canvasW * zoom;
        int ph = canvasH * zoom;
        context.fill(canvasX - 2, canvasY - 2, canvasX + pw + 2, canvasY + ph + 2, 0xFF000000);
        context.outline(canvasX - 2, canvasY - 2, pw + 4, ph + 4, 0xFF666666);

        // Transparent board.
        for (int y = 0; y < canvasH; y++) {
            for (int x = 0; x < canvasW; x++) {
                // Two-tone checkerboard chosen by cell parity; this local color shadows the shade
                // field.
                int shade = (x + y & 1) == 0 ? 0xFF383838 : 0xFF424242;
                context.fill(canvasX + x * zoom, canvasY + y * zoom,
                    canvasX + (x + 1) * zoom, canvasY + (y + 1) * zoom, shade);
            }
        }

        // Semi-transparent underlay: the texture's top width x width/2 region is stretched over the canvas.
        if (underlayTexture != null) {
            // Stretches the image's top region, width by width/2, from UV (0,0) over the whole
            // canvas with alpha 0xE6; a 64x64 image has only its top 64x32 shown.
            context.blit(RenderPipelines.GUI_TEXTURED, underlayTexture,
                canvasX, canvasY, 0.0f, 0.0f, pw, ph, underlayTexW, underlayTexW / 2, underlayTexW, underlayTexH, 0xE6FFFFFF);
        } else if (underlaySprite != null) {
            context.blitSprite(RenderPipelines.GUI_TEXTURED, underlaySprite,
                canvasX, canvasY, pw, ph, 0xE6FFFFFF);
        }

        for (int y = 0; y < canvasH; y++) {
            for (int x = 0; x < canvasW; x++) {
                int c = pixels[y * canvasW + x];
                // Only cells with nonzero alpha are drawn, so the underlay shows through empty
                // ones.
                if (c >>> 24 != 0) {
                    context.fill(canvasX + x * zoom, canvasY + y * zoom,
                        canvasX + (x + 1) * zoom, canvasY + (y + 1) * zoom, c);
                }
            }
        }
        // Darken cells outside the mask; they cannot be painted.
        for (int y = 0; y < canvasH; y++) {
            for (int x = 0; x < canvasW; x++) {
                if (!mask[y * canvasW + x]) {
                    context.fill(canvasX + x * zoom, canvasY + y * zoom,
                        canvasX + (x + 1) * zoom, canvasY + (y + 1) * zoom, 0xC0101010);
                }
            }
        }
        // Grid lines are drawn only from zoom 5 up.
        if (zoom >= 5) {
            for (int x = 1; x < canvasW; x++) {
                context.fill(canvasX + x * zoom, canvasY, canvasX + x * zoom + 1, canvasY + ph, 0x22FFFFFF);
            }
            for (int y = 1; y < canvasH; y++) {
                context.fill(canvasX, canvasY + y * zoom, canvasX + pw, canvasY + y * zoom + 1, 0x22FFFFFF);
            }
        }
        for (TrimMasks.Face face : TrimMasks.faces(target)) {
            context.outline(canvasX + face.x() * zoom, canvasY + face.y() * zoom,
                face.w() * zoom, face.h() * zoom, 0x77FFFFFF);
        }

        int cellX = cellX(mouseX);
        int cellY = cellY(mouseY);
        if (isInside(cellX, cellY)) {
            // The fill tool always previews a single cell; pencil and eraser preview the whole
            // brush.
            int size = tool == Tool.PENCIL || tool == Tool.ERASER ? brush : 1;
            // The same offset as paint, so the preview covers the painted cells: brush 4 gives
            // offset 1, covering cellX-1 to cellX+2.
            int offset = (size - 1) / 2;
            context.outline(canvasX + (cellX - offset) * zoom, canvasY + (cellY - offset) * zoom,
                size * zoom, size * zoom, 0xFFFFFFFF);
            TrimMasks.Face face = TrimMasks.faceAt(target, cellX, cellY);
            // The tooltip names the part and face only over paintable cells inside a face.
            if (face != null && mask[cellY * canvasW + cellX]) {
                Component label = Component.translatable("armortrimtemplate.part." + face.partKey())
                    .append(" - ").append(Component.translatable("armortrimtemplate.face." + face.faceKey()));
                context.setTooltipForNextFrame(font, label, mouseX, mouseY);
            }
        }
    }

    private int cellX(double mouseX) {
        // floor rather than a cast, so positions left of the canvas give negative cells: mouseX =
        // canvasX - 1 at zoom 4 is -0.25, which floors to -1, while a cast would give 0, a valid
        // cell.
        return (int) Math.floor((mouseX - canvasX) / zoom);
    }

    private int cellY(double mouseY) {
        return (int) Math.floor((mouseY - canvasY) / zoom);
    }

    private boolean isInside(int x, int y) {
        return x >= 0 && y >= 0 && x < canvasW && y < canvasH;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();

        int cx = cellX(mouseX);
        int cy = cellY(mouseY);
        // The left button (0) paints and the right button (1) erases; clicks off the canvas pass
        // through to the palette test and the widgets.
        if ((button == 0 || button == 1) && isInside(cx, cy)) {
            setFocused(null); // unfocus the name field so shortcuts work again
            // One snapshot per stroke, taken before the first change, so a single undo reverts the
            // whole drag.
            pushUndo();
            dragging = true;
            dragButton = button;
            lastCellX = cx;
            lastCellY = cy;
            // The right button passes erase = true; applyAt decides what that means for each tool.
            applyAt(cx, cy, button == 1);
            return true;
        }
        if (button == 0) {
            for (int i = 0; i < PALETTE.length; i++) {
                int sx = PANEL_X + i % 8 * 19;
                int sy = paletteY + i / 8 * 19;
                if (mouseX >= sx && mouseX < sx + 17 && mouseY >= sy && mouseY < sy + 17) {
                    setColor(PALETTE[i]);
                    // Picking a color while erasing switches to the pencil so the color can be
                    // used at once.
                    if (tool == Tool.ERASER) {
                        tool = Tool.PENCIL;
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();

        // Only pencil and eraser continue on drag; a fill happens once, on the click.
        if (dragging && button == dragButton && (tool == Tool.PENCIL || tool == Tool.ERASER)) {
            int cx = cellX(mouseX);
            int cy = cellY(mouseY);
            // Off-canvas moves keep the last inside cell, so coming back draws a line from where
            // the stroke left.
            if (isInside(cx, cy)) {
                line(lastCellX, lastCellY, cx, cy, dragButton == 1);
                lastCellX = cx;
                lastCellY = cy;
            }
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (dragging && event.button() == dragButton) {
            dragging = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        boolean typing = nameField != null && nameField.isFocused(); // let Ctrl+Z reach the name box
        if (!typing && keyCode == GLFW.GLFW_KEY_Z && event.hasControlDown()) {
            undo();
            return true;
        }
        return super.keyPressed(event);
    }

    private void applyAt(int x, int y, boolean erase) {
        switch (tool) {
            // The eraser clears with either button, and the pencil clears with the right one.
            case PENCIL, ERASER -> paint(x, y, erase || tool == Tool.ERASER);
            // With fill, the right button fills with 0, clearing the connected region.
            case FILL -> floodFill(x, y, erase ? 0 : color());
        }
    }

    private void paint(int x, int y, boolean erase) {
        int value = erase ? 0 : color();
        // Centers odd brushes on the cell and puts the extra cell of even brushes right and below.
        int offset = (brush - 1) / 2;
        for (int dy = 0; dy < brush; dy++) {
            for (int dx = 0; dx < brush; dx++) {
                int px = x - offset + dx;
                int py = y - offset + dy;
                // Cells off the canvas or outside the mask are skipped, so a brush at an edge
                // paints only its visible part.
                if (isInside(px, py) && mask[py * canvasW + px]) {
                    pixels[py * canvasW + px] = value;
                }
            }
        }
    }

    /** Bresenham line so fast drags leave no gaps. */
    private void line(int x0, int y0, int x1, int y1, boolean erase) {
        int dx = Math.abs(x1 - x0);
        int dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        // Works in every direction; from (0,0) to (3,1) it paints (0,0), (1,0), (2,1) and (3,1).
        int err = dx + dy;
        int x = x0;
        int y = y0;
        while (true) {
            // The start cell is painted again, which changes nothing because it holds the same
            // value already.
            paint(x, y, erase || tool == Tool.ERASER);
            if (x == x1 && y == y1) {
                return;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /** Flood fill clipped to the texture mask, so fills never bleed outside a face. */
    private void floodFill(int startX, int startY, int value) {
        // Callers pass an inside cell; starting on a blocked cell does nothing.
        if (!mask[startY * canvasW + startX]) {
            return;
        }
        int from = pixels[startY * canvasW + startX];
        // Required: if the target already holds the value, painted cells would still match and be
        // queued again without end.
        if (from == value) {
            return;
        }
        Deque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[] { startX, startY });
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            int x = p[0];
            int y = p[1];
            // A cell can be queued several times; once painted it no longer matches from, so
            // repeats and neighbors off the canvas or mask are skipped, and filling spreads
            // through four neighbors.
            if (!isInside(x, y) || !mask[y * canvasW + x] || pixels[y * canvasW + x] != from) {
                continue;
            }
            pixels[y * canvasW + x] = value;
            queue.add(new int[] { x + 1, y });
            queue.add(new int[] { x - 1, y });
            queue.add(new int[] { x, y + 1 });
            queue.add(new int[] { x, y - 1 });
        }
    }

    private void pushUndo() {
        // Newest snapshot at the head; removeLast drops the oldest beyond 64.
        undo.push(pixels.clone());
        while (undo.size() > MAX_UNDO) {
            undo.removeLast();
        }
    }

    private void undo() {
        if (!undo.isEmpty()) {
            int[] previous = undo.pop();
            // Copied into the existing array because pixels is final.
            System.arraycopy(previous, 0, pixels, 0, pixels.length);
        }
    }

    private void clearCanvas() {
        // The snapshot makes clearing undoable.
        pushUndo();
        Arrays.fill(pixels, 0);
    }

    private void confirm() {
        int[] result = pixels.clone();
        // Only masked cells are sent, whatever the working array holds elsewhere.
        for (int i = 0; i < result.length; i++) {
            if (!mask[i]) {
                result[i] = 0;
            }
        }
        if (PixelCodec.isEmpty(result)) {
            return;
        }
        // Sends the stripped name, the canvas size and the encoded pixels, then closes only after
        // sending.
        ClientPlayNetworking.send(new SubmitTrimPayload(nameText.strip(), canvasW, canvasH, PixelCodec.encode(result)));
        onClose();
    }

    private final class SizeSlider extends AbstractSliderButton {
        SizeSlider(int x, int y, int width, int height) {
            // Inverse of applyValue: brush 1 maps to 0.0 and brush 8 to 1.0.
            super(x, y, width, height, Component.empty(), (brush - 1) / 7.0);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("screen.armortrimtemplate.brush", 1 + (int) Math.round(this.value * 7)));
        }

        @Override
        protected void applyValue() {
            // Maps 0..1 to 1..8 by rounding: value 0.5 gives round(3.5) = 4, so a brush of 5.
            brush = 1 + (int) Math.round(this.value * 7);
        }
    }

    private final class ChannelSlider extends AbstractSliderButton {
        private final String key;
        private final IntConsumer onChange;

        ChannelSlider(int x, int y, int width, int height, String key, int initial, IntConsumer onChange) {
            super(x, y, width, height, Component.empty(), initial / 255.0);
            this.key = key;
            this.onChange = onChange;
            updateMessage();
        }

        void setChannel(int value) {
            // Writes the value directly without applyValue, so onChange does not run for a shade
            // that setColor has already set.
            this.value = value / 255.0;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(key, (int) Math.round(this.value * 255)));
        }

        @Override
        protected void applyValue() {
            // Scales 0..1 to 0..255: value 0.5 gives round(127.5) = 128.
            onChange.accept((int) Math.round(this.value * 255));
        }
    }
}
