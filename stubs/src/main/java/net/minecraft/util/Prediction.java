// Stand-in for Minecraft: whether an inventory change is predicted on the client or made by the server alone.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
