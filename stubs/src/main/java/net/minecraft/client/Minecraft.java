// Stand-in for Minecraft: the client: its GUI, textures, resources and item models, joined to an integrated server.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public Level level;
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver(resourceManager);
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer server;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client after the mods: client commands, the integrated server, and the player "Player" joined to it. */
    public static void start() {
        instance = new Minecraft();
        ClientCommandRegistrationCallback.EVENT.invoker().register(instance.commands, new CommandBuildContext());
        instance.server = new MinecraftServer();
        // The client's level is the server's own overworld here, not a separate client level.
        instance.level = instance.server.overworld();
        instance.server.connect(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
    }

    /** Queues work for the client, such as a received payload. */
    public void execute(Runnable task) {
        // Tasks wait until runAllTasks is called; the game runs them on its own loop.
        tasks.add(task);
    }

    /** Runs the queued work; the host calls this after each input, command, item use and tick. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** A command typed in chat (or run by a click): the client's commands first, else the server's, as the player. */
    public void runCommand(String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        ServerPlayer player = server.getConnectedPlayer();
        if (commands.hasCommand(line.split(" ")[0])) {
            try {
                commands.execute(line, new FabricClientCommandSource(this));
            } catch (CommandSyntaxException e) {
                player.sendSystemMessage(net.minecraft.network.chat.Component.literal(e.getMessage()));
            }
        } else {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(player), line);
        }
        runAllTasks();
    }
}
