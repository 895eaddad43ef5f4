// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

    private final Inventory clicked;
    private final int rawSlot;
    private final ItemStack current;
    private final HumanEntity who;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int rawSlot, ItemStack current, HumanEntity who) {
        super(view);
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.current = current;
        this.who = who;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    /** Counts the top inventory's slots first, then the player's own. */
    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }
}
