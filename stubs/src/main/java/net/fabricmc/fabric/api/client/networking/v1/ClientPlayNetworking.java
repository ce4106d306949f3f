// Stand-in for Fabric API: client payload receivers, and sending to the server as the connected player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        CustomPacketPayload read = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        // Delivers directly to the singleplayer server's player; Fabric sends over the network
        // connection.
        ServerPlayNetworking.receive(Minecraft.getInstance().getSingleplayerServer().getConnectedPlayer(), read);
    }

    /** A payload that arrived from the server; the client handles it once its current input or tick is done. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(CustomPacketPayload payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
        if (handler == null) throw new IllegalStateException("No client receiver for " + payload.type().id());
        Minecraft.getInstance().execute(() -> handler.receive(payload, new Context(Minecraft.getInstance())));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
