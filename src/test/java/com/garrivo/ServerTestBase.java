package com.garrivo;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server on a temporary folder and loads GarriVo from its plugin.yml. */
public abstract class ServerTestBase {

    @TempDir
    protected Path folder;
    protected StandInServer server;
    protected GarriVo plugin;
    protected StandInPlayer admin;
    protected StandInPlayer bob;

    @BeforeEach
    void startServer() throws Exception {
        start();
        // Test clicks come two ticks apart; the cooldown itself is covered by its own cases.
        plugin.getConfig().set("gui-click-cooldown-ms", 0);
        admin = server.join("Admin", "op");
        bob = server.join("Bob");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    protected void start() throws Exception {
        server = new StandInServer(folder.toFile(), null);
        plugin = (GarriVo) server.loadPlugin(getClass().getClassLoader());
    }

    /** Clicks each slot two ticks after the last, as a player would. */
    protected void click(StandInPlayer player, int... slots) {
        for (int slot : slots) {
            server.tick(2);
            server.click(player, slot);
        }
    }

    protected File dataFile(String name) {
        return folder.resolve("plugins/GarriVo/" + name).toFile();
    }

    protected static String title(StandInPlayer player) {
        return player.getOpenMenu() == null ? null : ((StandInInventory) player.getOpenMenu()).title();
    }

    /** The item's name without colour codes, or "" for an empty slot. */
    protected static String nameAt(StandInPlayer player, int slot) {
        ItemStack item = player.getOpenMenu().getItem(slot);
        return item == null ? "" : item.getItemMeta().getDisplayName().replaceAll("\u00a7.", "");
    }

    protected static List<String> loreAt(StandInPlayer player, int slot) {
        return player.getOpenMenu().getItem(slot).getItemMeta().getLore().stream()
                .map(line -> line.replaceAll("\u00a7.", "")).toList();
    }

    protected static boolean got(StandInPlayer player, String text) {
        return player.received().stream().anyMatch(line -> line.contains(text));
    }
}
