// Stand-in for Minecraft: a few vanilla trim materials and patterns.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;

public final class TrimMaterials {
    /**
     * Minecraft's TrimMaterials holds only resource keys, but this stub registers each material,
     * and the sentry pattern, into built-in registries as the class loads.
     */
    public static final Holder<TrimMaterial> IRON = material("iron", 0xECECEC);
    public static final Holder<TrimMaterial> DIAMOND = material("diamond", 0x6EECD2);
    public static final Holder<TrimMaterial> AMETHYST = material("amethyst", 0x9A5CC6);
    public static final Holder<TrimPattern> SENTRY = Holder.direct(Registry.register(BuiltInRegistries.TRIM_PATTERN,
            Identifier.withDefaultNamespace("sentry"), new TrimPattern(Identifier.withDefaultNamespace("sentry"),
                    Component.translatable("trim_pattern.minecraft.sentry"))));

    private TrimMaterials() {
    }

    private static Holder<TrimMaterial> material(String name, int color) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Holder.direct(Registry.register(BuiltInRegistries.TRIM_MATERIAL, id, new TrimMaterial(id,
                Component.translatable("trim_material.minecraft." + name).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(color))))));
    }
}
