/*
 * Wires the trim round-trip into Fabric networking and commands. init registers two clientbound
 * and two serverbound payload types, routes incoming submit and pick payloads to TrimSessions,
 * drops a player's pending state when they disconnect, and adds the pick command that the
 * clickable chat lines run. TrimSessions sends both clientbound payloads through sendToPlayer. The
 * payload types are registered here, so init has to run before any of them is sent or received.
 */
package com.torravio.armortrimtemplate.net;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ModNetworking {

    private ModNetworking() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void init() {
        PayloadTypeRegistry.clientboundPlay().register(OpenCanvasPayload.ID, OpenCanvasPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenPickPayload.ID, OpenPickPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SubmitTrimPayload.ID, SubmitTrimPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PickPayload.ID, PickPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(SubmitTrimPayload.ID,
                (payload, context) -> TrimSessions.submit(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(PickPayload.ID,
                (payload, context) -> TrimSessions.pick(context.player(), payload.index()));
        // Without this, a pick or session left by a player who has left would stay in
        // TrimSessions' static maps.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                TrimSessions.clear(handler.getPlayer().getUUID()));

        // The index argument is zero-based and rejects negatives at parse time; it is the same
        // index that PickPayload carries, while the chat list shows it plus one.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("armortrimtemplate")
                        .then(Commands.literal("pick")
                                .then(Commands.argument("index", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            TrimSessions.pick(context.getSource().getPlayerOrException(),
                                                    IntegerArgumentType.getInteger(context, "index"));
                                            // Returns 1 as the success count; problems inside pick
                                            // are reported to the player by overlay message, not
                                            // as a command error.
                                            return 1;
                                        })))));
    }
}
