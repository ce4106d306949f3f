// Stand-in for Minecraft: the vanilla trim component: a material and a pattern.
package net.minecraft.world.item.equipment.trim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import io.netty.buffer.ByteBuf;

public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
    public static final Codec<ArmorTrim> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.TRIM_MATERIAL.holderByNameCodec().fieldOf("material").forGetter(ArmorTrim::material),
            BuiltInRegistries.TRIM_PATTERN.holderByNameCodec().fieldOf("pattern").forGetter(ArmorTrim::pattern)
    ).apply(i, ArmorTrim::new));
    /**
     * Sends only the two registry ids and rebuilds direct holders from built-in registries, while
     * Minecraft keeps trims in data-pack registries.
     */
    public static final StreamCodec<ByteBuf, ArmorTrim> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, t -> BuiltInRegistries.TRIM_MATERIAL.getKey(t.material().value()),
            Identifier.STREAM_CODEC, t -> BuiltInRegistries.TRIM_PATTERN.getKey(t.pattern().value()),
            (m, p) -> new ArmorTrim(Holder.direct(BuiltInRegistries.TRIM_MATERIAL.getValue(m)),
                    Holder.direct(BuiltInRegistries.TRIM_PATTERN.getValue(p))));
}
