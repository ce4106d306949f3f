// Stand-in for Minecraft: a particle, by type.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record ParticleOptions(Identifier type) {
}
