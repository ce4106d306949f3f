// Stand-in for Minecraft: an item layer's quads, split by the direction they face.
package net.minecraft.client.resources.model.geometry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;

public record ItemQuads(List<BakedQuad> all, Map<Direction, List<BakedQuad>> byDirection) {
    public static final ItemQuads EMPTY = split(List.of());

    public static ItemQuads split(List<BakedQuad> quads) {
        return new ItemQuads(List.copyOf(quads), quads.stream().collect(Collectors.groupingBy(BakedQuad::direction,
                () -> new EnumMap<>(Direction.class), Collectors.toList())));
    }
}
