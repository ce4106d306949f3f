// Stand-in for Fabric API: runs after each level tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<EndWorldTick> END_LEVEL_TICK = new Event<>(listeners -> level ->
            listeners.forEach(l -> l.onEndTick(level)));

    private ServerTickEvents() {
    }

    public interface EndWorldTick {
        void onEndTick(ServerLevel level);
    }
}
