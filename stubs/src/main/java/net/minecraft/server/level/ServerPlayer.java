// Stand-in for Minecraft: a player on the server; keeps and logs the messages it is sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {
    private static final Logger LOGGER = LoggerFactory.getLogger("Player");
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final List<Component> overlayMessages = new ArrayList<>();
    public final List<Component> chatMessages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
        LOGGER.info("[overlay to {}] {}", getGameProfile().name(), message.getString());
    }

    /**
     * The message is kept and logged here; Minecraft sends it to the client.
     */
    public void sendSystemMessage(Component message) {
        chatMessages.add(message);
        LOGGER.info("[chat to {}] {}", getGameProfile().name(), message.getString());
    }

    /** The game's right click with the item in that hand; the client then handles what it was sent. */
    public InteractionResult useItem(InteractionHand hand) {
        InteractionResult result = getItemInHand(hand).getItem().use(level(), this, hand);
        Minecraft.getInstance().runAllTasks();
        return result;
    }
}
