package com.torravio.armortrimtemplate.mixin;

import com.torravio.armortrimtemplate.cauldron.CauldronBrewing;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands every ticking item entity to cauldron brewing, which notices templates and sand in water cauldrons. */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    /**
     * Runs at TAIL, after the vanilla tick has done its work. The cast through Object is how a
     * mixin reaches its target instance.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void armortrimtemplate$brew(CallbackInfo ci) {
        CauldronBrewing.onItemTick((ItemEntity) (Object) this);
    }
}
