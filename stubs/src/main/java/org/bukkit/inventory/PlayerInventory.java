// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /** The 36 main and hotbar slots. */
    ItemStack[] getStorageContents();

    /** Boots, leggings, chestplate, helmet. */
    ItemStack[] getArmorContents();

    /** AIR when the off hand is empty. */
    ItemStack getItemInOffHand();
}
