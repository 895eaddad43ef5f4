// Stand-in (stubs/) for a Paper server: a player, online or known offline, who keeps what they receive.
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.BanEntry;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final StandInInventory inventory = new StandInInventory(null, 41, "Inventory");
    private final StandInInventory enderChest = new StandInInventory(null, 27, "Ender Chest");
    private final List<String> received = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Location location;
    private Inventory menu;
    private ItemStack cursor;

    StandInPlayer(StandInServer server, String name, UUID id, Location location) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.location = location;
    }

    /** What skulls and the ban list know of a player. */
    record Profile(UUID id) implements PlayerProfile {

        @Override
        public UUID getUniqueId() {
            return id;
        }
    }

    void setPermissions(List<String> nodes) {
        permissions.clear();
        permissions.addAll(nodes);
        op = permissions.remove("op");
    }

    /** Everything this player has received, in order, colour codes stripped. */
    public List<String> received() {
        return received;
    }

    void record(String line) {
        received.add(line);
    }

    void receive(String line) {
        record(line);
        server.print("[" + name + "] " + line);
    }

    /** Null when no menu is open. */
    public Inventory getOpenMenu() {
        return menu;
    }

    InventoryView view() {
        Inventory top = menu;
        return () -> top;
    }

    ItemStack swapCursor(ItemStack item) {
        ItemStack held = cursor;
        cursor = item;
        return held;
    }

    void dropMenu() {
        menu = null;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(id) == this;
    }

    /**
     * Any player with a name counts, even on their first join, whereas Bukkit reports false until
     * the player has joined once before.
     */
    @Override
    public boolean hasPlayedBefore() {
        return name != null;
    }

    @Override
    public boolean isBanned() {
        return server.bans.entry(id) != null;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        return new Profile(id);
    }

    @Override
    public BanEntry<PlayerProfile> ban(String reason, Duration duration, String source) {
        return server.bans.add(id, reason, source, duration);
    }

    /** GarriVo always passes false and kicks the player itself. */
    @Override
    public BanEntry<PlayerProfile> ban(String reason, Duration duration, String source, boolean kickPlayer) {
        // The kickPlayer flag is ignored here, while in Paper true also kicks a player who is
        // online.
        return ban(reason, duration, source);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(Component message) {
        receive(StandInServer.plain(message));
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title: " + StandInServer.plain(title) + " | " + StandInServer.plain(subtitle));
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        receive("sound: " + sound + " " + volume + " " + pitch);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location to) {
        location = to;
        receive("teleported to " + to);
        return true;
    }

    @Override
    public void kick(Component message) {
        if (isOnline()) {
            receive("kicked: " + StandInServer.plain(message).replace("\n", " / "));
            server.quit(this);
        }
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public StandInInventory getEnderChest() {
        return enderChest;
    }

    /** Prints the menu's title, then each distinct item with the slots it fills. */
    @Override
    public InventoryView openInventory(Inventory opened) {
        menu = opened;
        receive("menu: " + ((StandInInventory) opened).title());
        ((StandInInventory) opened).describe().forEach(line -> server.print("    " + line));
        return view();
    }

    /**
     * This stub fires no InventoryCloseEvent, unlike Paper, which calls it for listeners when a
     * menu is closed.
     */
    @Override
    public void closeInventory() {
        if (menu != null) {
            menu = null;
            receive("menu closed");
        }
    }
}
