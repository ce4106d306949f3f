// Stand-in for Minecraft: a named way of drawing, with its texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record RenderType(String name, RenderSetup setup) {
    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    @Nullable
    public Identifier texture() {
        return setup.textures().get("Sampler0");
    }
}
