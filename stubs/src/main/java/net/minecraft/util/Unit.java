// Stand-in for Minecraft: a value that carries no data.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
