// Stand-in for Minecraft: the integrated server: one world, the loaded recipes, the commands and the connected player.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final RecipeManager recipes = RecipeManager.load();
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED);
    private ServerPlayer player;
    private int tickCount;

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Ticks only its one world and then runs the client's queued tasks on this same thread;
     * Minecraft's server ticks every level and leaves client tasks to the client.
     */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        if (Minecraft.getInstance() != null) Minecraft.getInstance().runAllTasks();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Joins a player to the world as the client's connection. */
    public ServerPlayer connect(GameProfile profile) {
        player = new ServerPlayer(overworld, profile);
        overworld.addFreshEntity(player);
        return player;
    }

    @Nullable
    public ServerPlayer getConnectedPlayer() {
        return player;
    }

    public void remove(ServerPlayer player) {
        player.discard();
        if (this.player == player) this.player = null;
    }
}
