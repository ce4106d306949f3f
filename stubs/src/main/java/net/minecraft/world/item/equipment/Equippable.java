// Stand-in for Minecraft: the equippable component: the slot and the equipment asset drawn when worn.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
    public static Equippable of(EquipmentSlot slot, String asset) {
        return new Equippable(slot, Optional.of(ResourceKey.create(Registries.EQUIPMENT_ASSET, Identifier.withDefaultNamespace(asset))));
    }
}
