// Stand-in for Minecraft: one baked quad of a model.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3, long packedUV0,
        long packedUV1, long packedUV2, long packedUV3, Direction direction, MaterialInfo materialInfo) {
    /** How the quad is drawn: sprite, render types, tint index (-1 for none) and light emission (0-15). */
    public record MaterialInfo(TextureAtlasSprite sprite, RenderType layer, RenderType itemRenderType,
            RenderType itemGlintRenderType, RenderType itemGlintSpecialRenderType, int tintIndex,
            @Nullable Direction shadeDirectionOverride, int lightEmission) {
    }
}
