// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/** Paper's chat event; it starts with the cancelled state the synchronous event left. */
public class AsyncChatEvent extends PlayerEvent implements Cancellable {

    private boolean cancelled;

    public AsyncChatEvent(Player player, boolean cancelled) {
        super(player);
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
