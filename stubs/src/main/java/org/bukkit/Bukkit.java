// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/** Static facade that hands every call on to the running server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /**
     * Unlike Bukkit, which throws once a server has been set, this stub lets each call replace the
     * server.
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static int getMaxPlayers() {
        return server.getMaxPlayers();
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return server.createInventory(owner, size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static <T extends BanList<?>> T getBanList(BanList.Type type) {
        return server.getBanList(type);
    }
}
