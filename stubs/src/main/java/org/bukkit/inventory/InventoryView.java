// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.inventory;

/** The menu a player has open (top) above their own inventory. */
public interface InventoryView {

    Inventory getTopInventory();
}
