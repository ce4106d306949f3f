/*
 * Mixin accessor exposing four private fields of one item render layer: its item transform, its
 * quads, its foil type and its local transform matrix.
 */
package com.torravio.armortrimtemplate.mixin.client;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.ItemQuads;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface LayerRenderStateAccessor {
    @Accessor("itemTransform")
    ItemTransform armortrimtemplate$itemTransform();

    @Accessor("quads")
    ItemQuads armortrimtemplate$quads();

    @Accessor("foilType")
    ItemStackRenderState.FoilType armortrimtemplate$foilType();

    /**
     * Returns the layer's own Matrix4f object, so writing to it changes that layer's state.
     */
    @Accessor("localTransform")
    Matrix4f armortrimtemplate$localTransform();
}
