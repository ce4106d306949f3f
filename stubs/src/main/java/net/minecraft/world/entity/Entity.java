// Stand-in for Minecraft: something in a world with a position, motion and an age in ticks.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    public int tickCount;
    private final Level level;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private double[] motion = new double[3];
    private boolean removed;

    protected Entity(Level level, UUID uuid, double x, double y, double z) {
        this.level = level;
        this.uuid = uuid;
        setPos(x, y, z);
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** A quarter block wide and high, standing on its position. */
    public AABB getBoundingBox() {
        // Every entity here has this size; Minecraft sizes the box from each entity type's
        // dimensions.
        return new AABB(x - 0.125, y, z - 0.125, x + 0.125, y + 0.25, z + 0.125);
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        motion = new double[] {dx, dy, dz};
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public void tick() {
        tickCount++;
    }
}
