/*
 * On quit, drops the player's pending chat-input request and click-cooldown state, so neither
 * carries over to a later session.
 */
package com.garrivo.listeners;

import com.garrivo.GarriVo;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerQuitListener implements Listener {

    private final GarriVo plugin;

    public PlayerQuitListener(GarriVo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        plugin.getPendingInputs().clear(id);
        plugin.getGuiClickGuard().clear(id);
    }
}
