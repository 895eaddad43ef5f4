// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of the methods of Paper's Server interface.
 */
public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    int getMaxPlayers();

    Player getPlayer(UUID id);

    OfflinePlayer getOfflinePlayer(UUID id);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    int broadcastMessage(String message);

    <T extends BanList<?>> T getBanList(BanList.Type type);
}
