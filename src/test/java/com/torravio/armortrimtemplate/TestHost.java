package com.torravio.armortrimtemplate;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Starts the mod as the loader does (once per test JVM) and reaches the host's server, player and client. */
final class TestHost {
    /** Everything logged to stderr since the first start() of this JVM. */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    private TestHost() {
    }

    static void start() {
        // Minecraft.getInstance() is null only before the first start, so stderr is teed once;
        // wrapping it again would log every byte twice.
        if (Minecraft.getInstance() == null) {
            PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    LOG.write(b);
                    // Each byte is also passed on, so output still reaches the console.
                    err.write(b);
                }
            }, true));
        }
        Knot.start();
    }

    static MinecraftServer server() {
        // Starts the host first, so callers need no @BeforeAll of their own.
        start();
        return Minecraft.getInstance().getSingleplayerServer();
    }

    static ServerPlayer player() {
        return server().getConnectedPlayer();
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer();
    }

    static String last(List<Component> messages) {
        // An empty list gives "" so that a later assertion fails on the text rather than throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }
}
