/*
 * Draws items and worn equipment into a SubmitNodeCollector and checks the recorded submissions:
 * their count, light, vertices, render types and order, plus the pixels of the dynamic texture a
 * custom trim is baked into. drawItem drives the item model resolver for GUI display, wear drives
 * EquipmentLayerRenderer, and trimTexture with pixel reads one baked texel back through the
 * texture manager.
 */
package com.torravio.armortrimtemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.vertex.PoseStack;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.PixelCodec;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Submission;
import net.minecraft.client.renderer.SubmitNodeCollector.Vertex;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterials;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J17 items drawn with their trim, J18 worn armour and elytra drawn with their custom trim. */
class TrimRenderTest {
    /**
     * The packed light value for full brightness, which glowing layers are expected to carry in
     * place of the light passed in.
     */
    private static final int FULL_LIGHT = 15728880;

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    /**
     * One opaque grey texel at x=3, y=4 of a 16x16 sword drawing; multiplying by 0x010101 copies
     * grey into R, G and B, so 128 gives 0xFF808080. Each grey value makes a distinct drawing.
     */
    private static CustomTrimData swordTrim(int grey, boolean glow) {
        int[] pixels = new int[16 * 16];
        pixels[4 * 16 + 3] = 0xFF000000 | grey * 0x010101;
        return new CustomTrimData(Identifier.fromNamespaceAndPath("armortrimtemplate", "sword"), 16, 16, PixelCodec.encode(pixels),
                "Alex", "Dot", glow);
    }

    private static List<Submission> drawItem(ItemStack stack) {
        ItemStackRenderState state = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.GUI, null, null, 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        state.submit(new PoseStack(), collector, 5, OverlayTexture.NO_OVERLAY, 0);
        return collector.submissions();
    }

    private static Identifier trimTexture(CustomTrimData data) {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.set(ModComponents.CUSTOM_TRIM, data);
        // Index 1 is the trim layer: the tests expect the plain item at index 0 and the custom
        // trim drawn after it.
        return drawItem(sword).get(1).renderType().texture();
    }

    private static int pixel(Identifier texture) {
        // Reads texel (3,4), the one swordTrim sets, as ARGB; the cast holds only because the trim
        // layer's texture is expected to be a DynamicTexture.
        return ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(texture)).getPixels().getPixel(3, 4);
    }

    /** The sign of the turn from the first to the third vertex, seen from +z. */
    private static float turn(List<Vertex> v) {
        // 2D cross product of the first two edges: for (0,0), (1,0), (0,1) it is 1*1 - 0*0 = 1, so
        // the sign is +1 for a counter-clockwise turn and -1 for clockwise.
        return Math.signum((v.get(1).x() - v.get(0).x()) * (v.get(2).y() - v.get(0).y())
                - (v.get(1).y() - v.get(0).y()) * (v.get(2).x() - v.get(0).x()));
    }

    @Test
    void toolWithCustomTrimGetsAFlatLayerOfItsDrawing() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.set(ModComponents.CUSTOM_TRIM, swordTrim(128, false));
        List<Submission> drawn = drawItem(sword);
        // Two submissions: the sword itself and the flat trim layer; without glow the layer keeps
        // the light 5 that drawItem passes to submit.
        assertEquals(2, drawn.size());
        assertEquals(5, drawn.get(1).light());
        assertEquals(8, drawn.get(1).vertices().size(), "a front and a back face");
        List<Vertex> v = drawn.get(1).vertices();
        assertEquals(-turn(v.subList(0, 3)), turn(v.subList(4, 7)), "the back face turns the other way round, so it is not culled");
        assertEquals(0xFF808080, pixel(drawn.get(1).renderType().texture()));
        sword.set(ModComponents.CUSTOM_TRIM, swordTrim(128, true));
        drawn = drawItem(sword);
        // With glow the layer switches to full light, and the same texel, stored as grey 128
        // before, now reads back brightened from 0x80 to 0xCF per channel.
        assertEquals(FULL_LIGHT, drawn.get(1).light());
        assertEquals(0xFFCFCFCF, pixel(drawn.get(1).renderType().texture()), "glowing pixels are brightened");
    }

    @Test
    void texturesAreCachedPerDrawingAndAtMost128Kept() {
        // The same drawing gives the same texture id. Greys 2 to 129 add 128 more drawings, 129 in
        // all, so with at most 128 kept the first is evicted and the texture manager no longer
        // returns it.
        Identifier first = trimTexture(swordTrim(1, false));
        assertEquals(first, trimTexture(swordTrim(1, false)));
        for (int grey = 2; grey <= 129; grey++) assertNotEquals(first, trimTexture(swordTrim(grey, false)));
        assertNull(Minecraft.getInstance().getTextureManager().getTexture(first));
    }

    @Test
    void glowingVanillaTrimQuadsAreFullyLit() {
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        helmet.set(DataComponents.TRIM, new ArmorTrim(TrimMaterials.IRON, TrimMaterials.SENTRY));
        // Quad 0 is the helmet and quad 1 the vanilla trim overlay: without TRIM_GLOW neither
        // emits light, with it only the trim quad gets emission 15.
        assertEquals(0, drawItem(helmet).get(0).quads().get(1).materialInfo().lightEmission());
        helmet.set(ModComponents.TRIM_GLOW, true);
        Submission drawn = drawItem(helmet).get(0);
        assertEquals(0, drawn.quads().get(0).materialInfo().lightEmission());
        assertEquals(15, drawn.quads().get(1).materialInfo().lightEmission());
    }

    private static List<String> wear(EquipmentClientInfo.LayerType layer, ItemStack stack) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Draws every layer of the given type for the stack's equippable asset with light 7 and
        // order 3 (the last argument), and turns each submission into "order renderType light" for
        // comparison.
        new EquipmentLayerRenderer().renderLayers(layer, stack.get(DataComponents.EQUIPPABLE).assetId().get(), new Model<>("body"),
                "state", stack, new PoseStack(), collector, 7, 0, 3);
        return collector.submissions().stream().map(s -> s.order() + " " + s.renderType().name() + " " + s.light()).toList();
    }

    @Test
    void wornCustomTrimIsSubmittedOverTheModelWithItsGlint() {
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        chest.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("chestplate", false));
        // A plain custom trim adds a decal layer over the armour, then a trimmed-armour glint,
        // both at the passed light 7.
        assertEquals(List.of("3 armor_cutout_no_cull 7", "3 armor_trim_decal 7", "3 trimmed_armor_glint 7"),
                wear(EquipmentClientInfo.LayerType.HUMANOID, chest));
        chest.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("chestplate", true));
        chest.set(DataComponents.TRIM, new ArmorTrim(TrimMaterials.IRON, TrimMaterials.SENTRY));
        // With glow and a vanilla trim, the expected list holds the vanilla armor_trim layer and
        // the mod's glow layer at full light, with no decal and no trimmed_armor_glint.
        assertEquals(List.of("3 armor_cutout_no_cull 7", "3 armor_trim 7", "3 armortrimtemplate_glow " + FULL_LIGHT),
                wear(EquipmentClientInfo.LayerType.HUMANOID, chest), "glowing, and a vanilla trim draws its own glint");
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.set(ModComponents.CUSTOM_TRIM, RecipeTest.data("elytra", false));
        assertEquals(List.of("3 armor_cutout_no_cull 7", "3 armor_trim_decal 7", "3 trimmed_armor_glint 7"),
                wear(EquipmentClientInfo.LayerType.WINGS, elytra));
        assertEquals(1, wear(EquipmentClientInfo.LayerType.HUMANOID, elytra).size(), "an elytra trim is not drawn on the body");
        ItemStack broken = new ItemStack(Items.IRON_CHESTPLATE);
        // A single byte cannot decode into 64x32 pixels, so only the base armour layer is
        // expected.
        broken.set(ModComponents.CUSTOM_TRIM, new CustomTrimData(Identifier.fromNamespaceAndPath("armortrimtemplate", "chestplate"), 64, 32,
                new byte[] {1}, "Alex", "Broken", false));
        assertEquals(List.of("3 armor_cutout_no_cull 7"), wear(EquipmentClientInfo.LayerType.HUMANOID, broken),
                "pixels that don't decode draw neither the trim nor its glint");
    }
}
