/*
 * Acts as the plugin's entry point, owning a single mute manager, pending-input registry, GUI
 * click guard, locale manager and mute storage, which other code reaches through the static
 * instance and the getters. On enable it saves the default config, loads the locale, installs a
 * persist hook that saves the mute manager through storage, and loads saved mutes. It then
 * registers the command and four listeners and starts a repeating purge of expired mutes. On
 * disable it stops the purge, saves mutes once more and clears pending inputs.
 */
package com.garrivo;

import com.garrivo.commands.SimpleAdminCommand;
import com.garrivo.listeners.AdminChatInputListener;
import com.garrivo.listeners.InventoryGuiListener;
import com.garrivo.listeners.MuteChatListener;
import com.garrivo.listeners.PlayerQuitListener;
import com.garrivo.utils.GuiClickGuard;
import com.garrivo.utils.LocaleManager;
import com.garrivo.utils.MuteManager;
import com.garrivo.utils.MuteStorage;
import com.garrivo.utils.PendingInputRegistry;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public final class GarriVo extends JavaPlugin {

    /**
     * Set at the start of onEnable, before any listener is constructed, and reset to null in
     * onDisable.
     */
    private static GarriVo instance;
    private final MuteManager muteManager = new MuteManager();
    private final PendingInputRegistry pendingInputs = new PendingInputRegistry();
    private final GuiClickGuard guiClickGuard = new GuiClickGuard();
    private MuteStorage muteStorage;
    private BukkitTask mutePurgeTask;
    private LocaleManager localeManager;

    @NotNull
    public static GarriVo getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        this.localeManager = new LocaleManager(this);
        this.localeManager.load();

        this.muteStorage = new MuteStorage(this);
        // The hook is installed before saved mutes are loaded, and the lambda reads muteStorage,
        // which the previous line has already assigned.
        muteManager.setPersistHook(() -> muteStorage.saveFrom(muteManager));
        muteStorage.loadInto(muteManager);

        registerCommand();
        getServer().getPluginManager().registerEvents(new InventoryGuiListener(this), this);
        getServer().getPluginManager().registerEvents(new MuteChatListener(this), this);
        getServer().getPluginManager().registerEvents(new AdminChatInputListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);

        // A delay and period of 20 ticks each means that, at the nominal 20 ticks per second,
        // expired mutes are purged about once a second on the main thread.
        mutePurgeTask = Bukkit.getScheduler().runTaskTimer(this, muteManager::purgeExpired, 20L, 20L);

        getLogger().info("Simple Admin Manager habilitado (v" + getPluginMeta().getVersion() + ").");
    }

    @Override
    public void onDisable() {
        // These null checks cover an onEnable that failed before the task or the storage was
        // assigned.
        if (mutePurgeTask != null) {
            mutePurgeTask.cancel();
            mutePurgeTask = null;
        }
        if (muteStorage != null) {
            // This final save writes the mutes still held in memory before the plugin stops.
            muteStorage.saveFrom(muteManager);
        }
        pendingInputs.clearAll();
        instance = null;
    }

    private void registerCommand() {
        PluginCommand cmd = getCommand("simpleadmin");
        // A missing plugin.yml entry is logged and skipped, and the rest of onEnable still runs.
        if (cmd == null) {
            getLogger().severe("Comando 'simpleadmin' não encontrado no plugin.yml!");
            return;
        }
        SimpleAdminCommand executor = new SimpleAdminCommand();
        cmd.setExecutor(executor);
        cmd.setTabCompleter(executor);
    }

    @NotNull
    public MuteManager getMuteManager() {
        return muteManager;
    }

    @NotNull
    public PendingInputRegistry getPendingInputs() {
        return pendingInputs;
    }

    @NotNull
    public GuiClickGuard getGuiClickGuard() {
        return guiClickGuard;
    }

    @NotNull
    public LocaleManager getLocaleManager() {
        return localeManager;
    }

    public MuteStorage getMuteStorage() {
        return muteStorage;
    }
}
