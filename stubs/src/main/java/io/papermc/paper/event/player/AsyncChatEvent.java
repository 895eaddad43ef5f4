// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/** Paper's chat event; it starts with the cancelled state the synchronous event left. */
public class AsyncChatEvent extends PlayerEvent implements Cancellable {

    private final Component message;
    private boolean cancelled;

    public AsyncChatEvent(Player player, Component message, boolean cancelled) {
        super(player);
        this.message = message;
        this.cancelled = cancelled;
    }

    public Component message() {
        return message;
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
