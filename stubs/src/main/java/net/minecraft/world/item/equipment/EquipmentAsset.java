// Stand-in for Minecraft: an equipment model asset, known only by its key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
