// Stand-in for Minecraft: the server's world; a tick advances game time, ticks the entities, then the end-of-tick listeners.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isAlive()) entity.tick();
        }
        entities.removeIf(e -> !e.isAlive());
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    /**
     * Only logs the particles and returns count; Minecraft sends them to nearby players and
     * returns how many players were sent them.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        LOGGER.info("{} x{} at {}, {}, {}", particle.type(), count, x, y, z);
        return count;
    }
}
