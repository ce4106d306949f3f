// Stand-in for Minecraft: the particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleOptions BUBBLE = new ParticleOptions(Identifier.withDefaultNamespace("bubble"));
    public static final ParticleOptions SPLASH = new ParticleOptions(Identifier.withDefaultNamespace("splash"));

    private ParticleTypes() {
    }
}
