/*
 * Hooks the end of updateForTopItem, when the render state already holds the stack's own model
 * layers. It passes that state and the stack to TrimItemLayers, which adds the trim layers to the
 * same state.
 */
package com.torravio.armortrimtemplate.mixin.client;

import com.torravio.armortrimtemplate.client.TrimItemLayers;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the trim layers once a stack's own layers are built. */
@Mixin(ItemModelResolver.class)
public abstract class ItemModelResolverMixin {
    @Inject(method = "updateForTopItem", at = @At("TAIL"))
    private void armortrimtemplate$trimLayers(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
            Level level, Entity owner, int seed, CallbackInfo ci) {
        // The display context, level, owner and seed are not passed on, so the trim layers depend
        // only on the state and the stack.
        TrimItemLayers.apply(state, stack);
    }
}
