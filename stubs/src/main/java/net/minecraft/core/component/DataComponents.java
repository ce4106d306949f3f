// Stand-in for Minecraft: the vanilla item components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            DataComponentType.<Component>builder().persistent(Component.CODEC).networkSynchronized(Component.STREAM_CODEC));
    public static final DataComponentType<ArmorTrim> TRIM = register("trim",
            DataComponentType.<ArmorTrim>builder().persistent(ArmorTrim.CODEC).networkSynchronized(ArmorTrim.STREAM_CODEC));
    /**
     * These three components get no codecs here, so they are neither saved nor sent; in Minecraft
     * each of them is saved and synchronized.
     */
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", DataComponentType.builder());
    public static final DataComponentType<Unit> GLIDER = register("glider", DataComponentType.builder());
    public static final DataComponentType<Tool> TOOL = register("tool", DataComponentType.builder());
    public static final DataComponentType<Holder<TrimMaterial>> PROVIDES_TRIM_MATERIAL = register("provides_trim_material",
            DataComponentType.<Holder<TrimMaterial>>builder().persistent(BuiltInRegistries.TRIM_MATERIAL.holderByNameCodec()));

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, DataComponentType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), builder.build());
    }
}
