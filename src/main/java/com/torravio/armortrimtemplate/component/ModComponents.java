/*
 * Declares three item data component types, each with a persistent codec for saved stacks and a
 * stream codec for network sync. registerAll passes each type to a callback supplied by the
 * caller, under a fixed armortrimtemplate identifier.
 */
package com.torravio.armortrimtemplate.component;

import com.mojang.serialization.Codec;

import java.util.function.BiConsumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public final class ModComponents {

    /**
     * Saved through CustomTrimData.CODEC and synced through CustomTrimData.PACKET_CODEC, so both
     * the base64 and the packet size limits apply.
     */
    public static final DataComponentType<CustomTrimData> CUSTOM_TRIM = DataComponentType.<CustomTrimData>builder()
            .persistent(CustomTrimData.CODEC)
            .networkSynchronized(CustomTrimData.PACKET_CODEC)
            .build();

    public static final DataComponentType<Identifier> TARGET = DataComponentType.<Identifier>builder()
            .persistent(Identifier.CODEC)
            .networkSynchronized(Identifier.STREAM_CODEC)
            .build();

    /**
     * A single boolean, stored apart from the glow flag inside CUSTOM_TRIM.
     */
    public static final DataComponentType<Boolean> TRIM_GLOW = DataComponentType.<Boolean>builder()
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL)
            .build();

    private ModComponents() {
    }

    /**
     * Takes a callback instead of a registry, so the caller decides where and when the three types
     * are registered.
     */
    public static void registerAll(BiConsumer<Identifier, DataComponentType<?>> registry) {
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "custom_trim"), CUSTOM_TRIM);
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "target"), TARGET);
        registry.accept(Identifier.fromNamespaceAndPath("armortrimtemplate", "trim_glow"), TRIM_GLOW);
    }
}
