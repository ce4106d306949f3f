/*
 * After the vanilla equipment layers for one layer type have been submitted, this looks up the
 * worn stack's custom trim through CustomTrimRenderer. It then submits the trim model with the
 * same model, state, light, outline colour and order, and adds a glint pass when one is needed.
 * Wing layers are looked up as elytra targets and every other layer type as armour. Because the
 * hook sits at the end of renderLayers, the trim is queued after the equipment's own layers for
 * that call.
 */
package com.torravio.armortrimtemplate.mixin.client;

import com.torravio.armortrimtemplate.client.CustomTrimRenderer;
import com.torravio.armortrimtemplate.client.CustomTrimTextures;
import com.torravio.armortrimtemplate.component.CustomTrimData;
import com.torravio.armortrimtemplate.core.TrimTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAsset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a worn piece's custom trim over the equipment, with the trimmed-armour glint when the trim needs its own. */
@Mixin(EquipmentLayerRenderer.class)
public abstract class EquipmentLayerRendererMixin {
    /**
     * Runs once per renderLayers call, so a piece drawn with several layer types is visited once
     * for each of them.
     */
    @Inject(method = "renderLayers", at = @At("TAIL"))
    private <S> void armortrimtemplate$customTrim(EquipmentClientInfo.LayerType layerType, ResourceKey<EquipmentAsset> asset,
            Model<S> model, S state, ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, int light,
            int outlineColor, int order, CallbackInfo ci) {
        // A null result means the stack has no custom trim for this kind of target, so nothing at
        // all is added for this layer.
        CustomTrimData data = CustomTrimRenderer.dataFor(stack, layerType == EquipmentClientInfo.LayerType.WINGS
                ? TrimTarget.Kind.ELYTRA : TrimTarget.Kind.ARMOR);
        if (data == null) {
            return;
        }
        CustomTrimRenderer.submitModel(collector, poseStack, model, state, light, outlineColor, order, data);
        // A texture that failed to decode draws neither the trim nor its glint.
        if (CustomTrimRenderer.drawsOwnGlint(stack) && CustomTrimTextures.get(data) != null) {
            CustomTrimRenderer.submitGlint(collector, poseStack, model, state, light, order);
        }
    }
}
