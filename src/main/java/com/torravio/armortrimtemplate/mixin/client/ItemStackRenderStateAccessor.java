/*
 * Mixin accessor reading two private fields of an item stack render state: its layer array and how
 * many entries of that array are currently in use.
 */
package com.torravio.armortrimtemplate.mixin.client;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemStackRenderState.class)
public interface ItemStackRenderStateAccessor {
    @Accessor("layers")
    ItemStackRenderState.LayerRenderState[] armortrimtemplate$layers();

    @Accessor("activeLayerCount")
    int armortrimtemplate$activeLayerCount();
}
