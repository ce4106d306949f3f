// Stand-in for Minecraft: fills the built-in registries before any mod runs.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    /**
     * This only loads these classes; Minecraft's bootStrap registers far more.
     */
    public static void bootStrap() {
        DataComponents.TRIM.toString();
        TrimMaterials.IRON.value();
        Items.AIR.toString();
        Blocks.AIR.toString();
    }
}
