// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

/** A stack whose meta is copied in and out, as on a real server. */
public class ItemStack implements Cloneable {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.AIR ? null : new StandInItemMeta();
    }

    public Material getType() {
        return type;
    }

    /** A copy, or null for AIR. */
    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = getItemMeta();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
