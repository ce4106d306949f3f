// Stand-in for Fabric API: who runs a client command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;

public record FabricClientCommandSource(Minecraft getClient) {
}
