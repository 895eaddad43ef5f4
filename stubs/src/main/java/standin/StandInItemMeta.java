// Stand-in (stubs/) for a Paper server: an item's name, lore and persistent data.
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class StandInItemMeta implements SkullMeta, PersistentDataContainer {

    private String displayName;
    private List<String> lore = List.of();
    private Map<NamespacedKey, Object> data = new HashMap<>();

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * An item without lore gives an empty list in this stub, unlike Bukkit, which returns null.
     */
    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> lines) {
        lore = lines == null ? List.of() : List.copyOf(lines);
    }

    @Override
    public void setPlayerProfile(PlayerProfile owner) {
        // Nothing reads a skull's owner here.
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        data.put(key, value);
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().cast(data.get(key));
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
