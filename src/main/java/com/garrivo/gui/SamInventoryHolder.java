/*
 * Keeps a menu's context beside its inventory: menu type, target UUID, page and chosen duration,
 * so code that has only the Inventory can read them back through its holder. The holder is built
 * first, because Bukkit.createInventory needs it. setInventory must then be called with the
 * result, since the field is unset until that call.
 */
package com.garrivo.gui;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SamInventoryHolder implements InventoryHolder {

    private Inventory inventory;
    private final GuiType guiType;
    @Nullable
    private final UUID targetUuid;
    /**
     * The current page in the player list. In other menus, it is the player-list page to go back
     * to.
     */
    private final int page;
    /** Chosen duration carried into the ban/mute reason menus; -1 for other menus. */
    private final long durationMillis;

    public SamInventoryHolder(@NotNull GuiType guiType, @Nullable UUID targetUuid, int page, long durationMillis) {
        this.guiType = guiType;
        this.targetUuid = targetUuid;
        this.page = page;
        this.durationMillis = durationMillis;
    }

    public void setInventory(@NotNull Inventory inventory) {
        this.inventory = inventory;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @NotNull
    public GuiType getGuiType() {
        return guiType;
    }

    @Nullable
    public UUID getTargetUuid() {
        return targetUuid;
    }

    public int getPage() {
        return page;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
