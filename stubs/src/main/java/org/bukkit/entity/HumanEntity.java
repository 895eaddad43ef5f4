// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** Who clicks in an inventory. */
public interface HumanEntity {

    PlayerInventory getInventory();

    Inventory getEnderChest();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
