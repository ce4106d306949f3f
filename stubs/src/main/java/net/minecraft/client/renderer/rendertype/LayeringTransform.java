// Stand-in for Minecraft: how a render type offsets depth to draw over others.
package net.minecraft.client.renderer.rendertype;

public enum LayeringTransform {
    NO_LAYERING, VIEW_OFFSET_Z_LAYERING
}
