// Stand-in (stubs/) for a Paper server: a menu, a player's inventory (36 storage, 4 armour, off hand) or an ender chest.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public final class StandInInventory implements PlayerInventory {

    private static final int STORAGE = 36;

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String title() {
        return title;
    }

    /** Puts the item in the first empty storage slot; false when there is none. */
    public boolean add(ItemStack item) {
        for (int i = 0; i < Math.min(items.length, STORAGE); i++) {
            if (items[i] == null) {
                items[i] = item;
                return true;
            }
        }
        return false;
    }

    /** Removes and returns the first stored item, or null when there is none. */
    public ItemStack takeFirst() {
        for (int i = 0; i < Math.min(items.length, STORAGE); i++) {
            if (items[i] != null) {
                ItemStack item = items[i];
                items[i] = null;
                return item;
            }
        }
        return null;
    }

    /** One line per distinct item: material, name and lore, then the slots it fills. */
    List<String> describe() {
        Map<String, List<Integer>> slots = new LinkedHashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                slots.computeIfAbsent(describe(items[i]), key -> new ArrayList<>()).add(i);
            }
        }
        List<String> lines = new ArrayList<>();
        slots.forEach((item, at) -> lines.add(item + " @ " + at));
        return lines;
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String text = item.getType().name();
        if (meta != null && meta.getDisplayName() != null) {
            text += " \"" + StandInServer.plain(meta.getDisplayName()) + "\"";
        }
        if (meta != null && !meta.getLore().isEmpty()) {
            text += " " + meta.getLore().stream().map(StandInServer::plain).toList();
        }
        return text;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    /**
     * For a menu or the 27-slot ender chest this still gives exactly 36 slots, cut short or padded
     * with nulls, whereas Bukkit returns every slot of an inventory that does not belong to a
     * player.
     */
    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(items, STORAGE);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(items, STORAGE, STORAGE + 4);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return items[STORAGE + 4] != null ? items[STORAGE + 4] : new ItemStack(Material.AIR);
    }
}
