// Stand-in for Minecraft: a sprite on an atlas (the atlas itself is not modelled).
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
}
