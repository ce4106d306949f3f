// Stand-in for Fabric Loader: the Java agent that applies the mods' mixins, and the start of the client with the mods.
package net.fabricmc.loader.impl;

import java.lang.instrument.Instrumentation;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.MixinLaunch;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;

import org.slf4j.LoggerFactory;

public final class Knot {
    private static boolean started;

    private Knot() {
    }

    /**
     * Fabric Loader applies mixins through its own class loader, not through a Java agent as here.
     */
    public static void premain(String args, Instrumentation inst) {
        MixinLaunch.bootstrap(inst, FabricLoader.getInstance().getMixinConfigs());
    }

    public static void main(String[] args) {
        start();
    }

    /** Runs the "main" entrypoints, then the "client" ones, then starts the client; once per JVM. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        FabricLoader loader = FabricLoader.getInstance();
        LoggerFactory.getLogger("FabricLoader").info("Loading {} mods: {}", loader.getAllMods().size(), loader.getAllMods().stream()
                .map(m -> m.getMetadata().getId() + " " + m.getMetadata().getVersion()).collect(Collectors.joining(", ")));
        Bootstrap.bootStrap();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Minecraft.start();
        LoggerFactory.getLogger("Minecraft").info("Client started; player {} joined the world",
                Minecraft.getInstance().getSingleplayerServer().getConnectedPlayer().getGameProfile().name());
    }
}
