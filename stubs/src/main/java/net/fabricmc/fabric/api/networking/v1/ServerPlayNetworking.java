// Stand-in for Fabric API: server payload receivers, and sending to the connected client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Fabric writes to the player's connection; here only the connected player gets the
        // payload, round-tripped through its codec and handed straight to the client.
        if (player == player.level().getServer().getConnectedPlayer()) {
            ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
        }
    }

    /** A payload that arrived from the player's client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
        if (handler == null) throw new IllegalStateException("No server receiver for " + payload.type().id());
        handler.receive(payload, new Context(player));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
