/*
 * Post-processes an item's render state once its layers are filled, reading only the first
 * activeLayerCount entries. A glowing real trim gets its trim quads rebuilt at full light
 * emission. A custom trim whose target is an item gets one extra layer, which copies the last
 * active layer's transforms and foil type and draws the FLAT special model. Both passes append
 * model identity elements so that stacks which draw differently are told apart.
 */
package com.torravio.armortrimtemplate.client;

import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.component.ModComponents;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.torravio.armortrimtemplate.mixin.client.ItemStackRenderStateAccessor;
import com.torravio.armortrimtemplate.mixin.client.LayerRenderStateAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

/**
 * Adjusts item render layers: makes the quads of a glowing real trim fully lit
 * and appends a flat overlay layer for a custom item trim.
 */
public final class TrimItemLayers {
    private TrimItemLayers() {
    }

    public static void apply(ItemStackRenderState state, ItemStack stack) {
        ItemStackRenderStateAccessor accessor = (ItemStackRenderStateAccessor) state;
        int count = accessor.armortrimtemplate$activeLayerCount();
        // With no active layers there is nothing to relight and no layer to copy transforms from,
        // so both passes are skipped.
        if (count == 0) {
            return;
        }
        ItemStackRenderState.LayerRenderState[] layers = accessor.armortrimtemplate$layers();

        // For a glowing real trim, raise the light emission of the trim quads (tinted,
        // or with a trim sprite) to full.
        if (Boolean.TRUE.equals(stack.get(ModComponents.TRIM_GLOW)) && stack.has(DataComponents.TRIM)) {
            // This marker makes a glowing stack's identity differ from the same stack without
            // glow.
            state.appendModelIdentityElement("armortrimtemplate:glow");
            for (int i = 0; i < count; i++) {
                LayerRenderStateAccessor layer = (LayerRenderStateAccessor) layers[i];
                // The quads are copied into a new list so edits stay local until setQuads is
                // called, and that call happens only when a quad changed.
                List<BakedQuad> quads = new ArrayList<>(layer.armortrimtemplate$quads().all());
                boolean changed = false;
                for (int q = 0; q < quads.size(); q++) {
                    BakedQuad quad = quads.get(q);
                    BakedQuad.MaterialInfo info = quad.materialInfo();
                    // A quad counts as trim when its tint index is at least 1 or its sprite path
                    // contains "trim". For example, tint 0 with a plain helmet sprite is skipped,
                    // while tint 1 qualifies. Quads already at emission 15 are left alone.
                    boolean trimLayer = info.tintIndex() >= 1
                            || info.sprite().contents().name().getPath().contains("trim");
                    if (!trimLayer || info.lightEmission() >= 15) {
                        continue;
                    }
                    // The material info and the quad are rebuilt whole, with every field copied
                    // and only the light emission set to 15.
                    BakedQuad.MaterialInfo lit = new BakedQuad.MaterialInfo(info.sprite(), info.layer(),
                            info.itemRenderType(), info.itemGlintRenderType(), info.itemGlintSpecialRenderType(),
                            info.tintIndex(), info.shadeDirectionOverride(), 15);
                    quads.set(q, new BakedQuad(quad.position0(), quad.position1(), quad.position2(), quad.position3(),
                            quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(),
                            quad.direction(), lit));
                    changed = true;
                }
                if (changed) {
                    // ItemQuads.split regroups the edited list. Layers with no qualifying quads
                    // keep their original quads object.
                    layers[i].setQuads(ItemQuads.split(quads));
                }
            }
        }

        // This is null unless the stack has a custom trim whose target resolves with kind ITEM. In
        // that case only the glow pass above applies.
        CustomTrimData data = CustomTrimRenderer.dataFor(stack, TrimTarget.Kind.ITEM);
        if (data == null) {
            return;
        }
        // The trim data is part of the identity, so two stacks carrying different drawings are not
        // treated as the same model.
        state.appendModelIdentityElement(data);
        // The foil state is part of the model identity, as the overlay draws differently with it.
        state.appendModelIdentityElement(stack.hasFoil()
                ? "armortrimtemplate:foil" : "armortrimtemplate:nofoil");
        // The overlay takes its transforms from the last active layer so the flat quad sits where
        // that layer draws.
        ItemStackRenderState.LayerRenderState base = layers[count - 1];
        ItemStackRenderState.LayerRenderState overlay = state.newLayer();
        LayerRenderStateAccessor from = (LayerRenderStateAccessor) base;
        overlay.setItemTransform(from.armortrimtemplate$itemTransform());
        overlay.setLocalTransform(from.armortrimtemplate$localTransform());
        // Carry the base layer's foil type over to the overlay.
        overlay.setFoilType(from.armortrimtemplate$foilType());
        // FLAT takes this data as its argument and draws the trim texture as a two-sided quad.
        overlay.setupSpecialModel(CustomTrimRenderer.FLAT, data);
    }
}
