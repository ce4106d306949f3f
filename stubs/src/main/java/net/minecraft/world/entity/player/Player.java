// Stand-in for Minecraft: a player: account, inventory, hands and sneaking.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private boolean sneaking;

    protected Player(Level level, GameProfile profile) {
        // Every player starts at 0.5, 64, 0.5 here; Minecraft places a joining player at the world
        // spawn or their saved position.
        super(level, profile.id(), 0.5, 64, 0.5);
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : 40);
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** A message shown above the hotbar. */
    public abstract void sendOverlayMessage(Component message);
}
