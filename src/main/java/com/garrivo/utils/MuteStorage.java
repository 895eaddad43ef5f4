/*
 * Persists mute state in mutes.yml under the plugin data folder: one section per player UUID under
 * mutes, each holding expires-at and reason. loadInto empties the manager first. It then either
 * creates an empty file when none exists, or copies every entry in and purges the expired ones.
 * saveFrom rewrites the whole file from the manager's active mutes.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Carrega e grava {@link MuteManager} em {@code mutes.yml} na pasta de dados do plugin.
 */
public final class MuteStorage {

    private final GarriVo plugin;
    private final File file;

    public MuteStorage(GarriVo plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "mutes.yml");
    }

    public void loadInto(MuteManager muteManager) {
        // Clearing first means mutes absent from the file are gone after a reload, and a missing
        // file leaves the manager empty.
        muteManager.clearAllForReload();
        if (!file.exists()) {
            try {
                if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
                    plugin.getLogger().warning("N\u00e3o foi poss\u00edvel criar a pasta do plugin.");
                }
                if (!file.createNewFile()) {
                    plugin.getLogger().warning("N\u00e3o foi poss\u00edvel criar mutes.yml.");
                }
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Erro ao criar mutes.yml", e);
            }
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection mutes = yaml.getConfigurationSection("mutes");
        if (mutes == null) {
            return;
        }
        for (String key : mutes.getKeys(false)) {
            try {
                UUID id = UUID.fromString(key);
                // A missing expires-at reads as 0, which is in the past, so the purge below drops
                // that entry.
                long expires = mutes.getLong(key + ".expires-at");
                String reason = mutes.getString(key + ".reason", "");
                muteManager.loadEntryFromDisk(id, expires, reason);
            } catch (IllegalArgumentException ex) {
                plugin.getLogger().warning("UUID inv\u00e1lido em mutes.yml: " + key);
            }
        }
        // Dropping anything here runs the persist hook, which may write the file straight back.
        muteManager.purgeExpired();
        plugin.getLogger().info("Mutes carregados de mutes.yml.");
    }

    public void saveFrom(MuteManager muteManager) {
        // A fresh document is built on every save rather than merged, so unmuted players vanish
        // from the file.
        YamlConfiguration yaml = new YamlConfiguration();
        ConfigurationSection root = yaml.createSection("mutes");
        long now = System.currentTimeMillis();
        for (UUID id : muteManager.getActiveMuteIds()) {
            long exp = muteManager.getRawExpiration(id);
            // Permanent mutes are always written; others only while they run.
            if (exp < MuteManager.PERMANENT_THRESHOLD && exp <= now) {
                continue;
            }
            String path = id.toString();
            root.set(path + ".expires-at", exp);
            root.set(path + ".reason", muteManager.getMuteReason(id));
        }
        try {
            if (!plugin.getDataFolder().exists()) {
                plugin.getDataFolder().mkdirs();
            }
            yaml.save(file);
        } catch (IOException e) {
            // A failed write is only logged, and the in-memory mutes stay as they are.
            plugin.getLogger().log(Level.SEVERE, "Erro ao salvar mutes.yml", e);
        }
    }
}
