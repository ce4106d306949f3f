// Stand-in for Minecraft: names of shader binding layouts.
package net.minecraft.client.renderer;

public final class BindGroupLayouts {
    public static final String SAMPLER1 = "Sampler1";

    private BindGroupLayouts() {
    }
}
