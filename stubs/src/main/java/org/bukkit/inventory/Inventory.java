// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    /** Null for an empty slot. */
    ItemStack getItem(int index);

    /** Null or AIR empties the slot. */
    void setItem(int index, ItemStack item);

    InventoryHolder getHolder();

    ItemStack[] getContents();
}
