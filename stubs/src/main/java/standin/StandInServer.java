// Stand-in (stubs/) for a Paper server: the core that GarriVo needs, driven by tests and the Console.
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Loads plug-ins, keeps players, bans, listeners and tasks, and prints what happens. Ticks advance
 * only when its caller asks, each lasting 50 ms of real time as at 20 ticks a second.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9a-fk-orx]");
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    final ProfileBans bans = new ProfileBans();
    private final File folder;
    private final PrintStream out;
    private final List<String> output = new ArrayList<>();
    private final Map<UUID, StandInPlayer> known = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final CommandSender console = new ConsoleSender();
    private long currentTick;

    /** out may be null, then lines are only kept. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    static String plain(String legacy) {
        return CODES.matcher(legacy == null ? "" : legacy).replaceAll("");
    }

    static String plain(Component text) {
        return plain(LEGACY.serialize(text));
    }

    void print(String line) {
        output.add(line);
        if (out != null) {
            out.println(line);
        }
    }

    /** Every line printed so far: players' receipts, broadcasts, chat and plug-in logs. */
    public List<String> output() {
        return output;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Reads plugin.yml from the loader, creates the main class, binds its commands and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name");
        Map<String, PluginCommand> own = new HashMap<>();
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String command : declared == null ? Set.<String>of() : declared.getKeys(false)) {
            own.put(command.toLowerCase(Locale.ROOT), new PluginCommand());
        }
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, description.getString("version"), own, new File(folder, "plugins/" + name),
                line -> print("[" + name + "] " + line));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in and drops its tasks and listeners. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
        tasks.clear();
        handlers.clear();
        print("server stopped");
    }

    /** "op" among the permissions makes an operator. A banned player is refused with the reason. */
    public StandInPlayer join(String name, String... permissions) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = known.computeIfAbsent(id,
                key -> new StandInPlayer(this, name, key, new Location("world", 100 * known.size(), 64, 0)));
        player.setPermissions(List.of(permissions));
        ProfileBans.Entry ban = bans.entry(id);
        if (ban != null) {
            player.receive("join refused: " + ban.reason());
        } else if (online.putIfAbsent(id, player) == null) {
            print(name + " joined the game");
        }
        return player;
    }

    public void quit(StandInPlayer player) {
        if (online.remove(player.getUniqueId()) != null) {
            player.dropMenu();
            callEvent(new PlayerQuitEvent(player));
            print(player.getName() + " left the game");
        }
    }

    /** Null when nobody of that name is online. */
    public StandInPlayer onlinePlayer(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Runs "/name args" for the sender. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completes the last word of "/name args"; with no argument yet, the first one. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        return command == null ? List.of() : command.tabComplete(sender, words[0], args);
    }

    /**
     * A click on a raw slot of the open menu (past its end: the player's own inventory). When no
     * listener cancels it, the item and the cursor change places, as in the game.
     */
    public void click(StandInPlayer player, int rawSlot) {
        Inventory top = player.getOpenMenu();
        if (top == null || rawSlot < 0 || rawSlot >= top.getSize() + 36) {
            player.receive("no such slot: " + rawSlot);
            return;
        }
        Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        ItemStack current = clicked.getItem(slot);
        if (!callEvent(new InventoryClickEvent(player.view(), clicked, rawSlot, current, player)).isCancelled()) {
            clicked.setItem(slot, player.swapCursor(current));
        }
    }

    /**
     * A drag over one slot of the open menu, carrying the cursor's item or else the first in the
     * player's inventory; uncancelled, that item lands in the slot when it is empty.
     */
    public void drag(StandInPlayer player, int rawSlot) {
        Inventory top = player.getOpenMenu();
        if (top == null || rawSlot < 0 || rawSlot >= top.getSize()) {
            player.receive("no such slot: " + rawSlot);
            return;
        }
        if (!callEvent(new InventoryDragEvent(player.view())).isCancelled() && top.getItem(rawSlot) == null) {
            ItemStack held = player.swapCursor(null);
            top.setItem(rawSlot, held != null ? held : player.getInventory().takeFirst());
        }
    }

    /** Fires PlayerChatEvent, then AsyncChatEvent; uncancelled, every online player reads the line. */
    public void chat(StandInPlayer player, String message) {
        // Both events run on the caller's thread here, whereas Paper usually fires AsyncChatEvent
        // away from the main thread.
        boolean cancelled = callEvent(new PlayerChatEvent(player, message)).isCancelled();
        if (!callEvent(new AsyncChatEvent(player, cancelled)).isCancelled()) {
            String line = "<" + player.getName() + "> " + message;
            print("[chat] " + line);
            online.values().forEach(p -> p.record(line));
        }
    }

    /** Runs the handlers that take this event, LOWEST first, skipping ignoreCancelled ones once cancelled. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : List.copyOf(handlers)) {
            boolean skip = event instanceof Cancellable c && c.isCancelled() && handler.settings().ignoreCancelled();
            if (skip || !handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    /** Advances n ticks of 50 ms each, running the tasks that fall due. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.cancelled && task.due <= currentTick) {
                    task.body.run();
                    task.due = currentTick + task.period;
                    // A period of zero or less ends the task after one run, whereas Bukkit's
                    // runTaskTimer treats a zero period as one tick and repeats it.
                    task.cancelled |= task.period <= 0;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, whereas Bukkit also registers handlers declared with
        // other access in the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing((Handler handler) -> handler.settings().priority()));
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable body) {
        return runTaskTimer(plugin, body, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable body, long delay, long period) {
        Task task = new Task(body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    /**
     * Fixed at 20 in this stub; a Paper server takes the limit from its settings.
     */
    @Override
    public int getMaxPlayers() {
        return 20;
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    /** A player never seen has no name and has not played before. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer player = known.get(id);
        return player != null ? player : new StandInPlayer(this, null, id, null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, plain(title));
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public int broadcastMessage(String message) {
        print("[broadcast] " + plain(message));
        online.values().forEach(p -> p.record(plain(message)));
        return online.size();
    }

    /**
     * The type is ignored, so every kind, IP included, gets the same profile list, unlike Bukkit,
     * which keeps a separate IP ban list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BanList<?>> T getBanList(BanList.Type type) {
        return (T) bans;
    }

    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private static final class Task implements BukkitTask {

        private final Runnable body;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Runnable body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** The profile ban list: reason, source and expiry (null for ever) per player. */
    static final class ProfileBans implements BanList<org.bukkit.profile.PlayerProfile> {

        record Entry(String reason, String source, Instant expires) implements BanEntry<PlayerProfile> {
        }

        private final Map<UUID, Entry> entries = new HashMap<>();

        Entry add(UUID id, String reason, String source, Duration duration) {
            Entry entry = new Entry(reason, source, duration == null ? null : Instant.now().plus(duration));
            entries.put(id, entry);
            return entry;
        }

        /** Null when not banned; an expired ban is dropped. */
        Entry entry(UUID id) {
            Entry entry = entries.get(id);
            if (entry != null && entry.expires() != null && !Instant.now().isBefore(entry.expires())) {
                entries.remove(id);
                return null;
            }
            return entry;
        }

        @Override
        public boolean isBanned(org.bukkit.profile.PlayerProfile profile) {
            return entry(profile.getUniqueId()) != null;
        }

        @Override
        public void pardon(org.bukkit.profile.PlayerProfile profile) {
            entries.remove(profile.getUniqueId());
        }
    }

    private final class ConsoleSender implements CommandSender {

        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("[console] " + plain(message));
        }
    }
}
