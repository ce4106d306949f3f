// Stand-in for Minecraft: who runs a server command.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(@Nullable ServerPlayer player) {
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * Without a player this drops the failure; Minecraft still tells the source.
     */
    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message);
    }
}
