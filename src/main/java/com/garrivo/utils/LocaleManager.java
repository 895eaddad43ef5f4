/*
 * Loads the three language bundles and a per-player language file from the plugin data folder, and
 * answers text lookups in a player's chosen language or the default one. load must run before any
 * lookup, since it fills the bundle map and the player-locale YAML that getLocaleKey reads. Keys
 * are normalized to pt_BR, en or es, and missing text falls back from the chosen bundle to pt_BR
 * and then to the path string itself.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public final class LocaleManager {

    public static final String LOCALE_PT_BR = "pt_BR";
    public static final String LOCALE_EN = "en";
    public static final String LOCALE_ES = "es";

    /**
     * Maps each locale key to its bundle file under locales/; the loading order is unspecified
     * because Map.of has no iteration order.
     */
    private static final Map<String, String> FILE_BY_LOCALE =
            Map.of(
                    LOCALE_PT_BR, "pt_br.yml",
                    LOCALE_EN, "en.yml",
                    LOCALE_ES, "es.yml");

    private final GarriVo plugin;
    private final Map<String, FileConfiguration> bundles = new HashMap<>();

    /**
     * Stored choices live under players.<uuid>; this stays null until load runs.
     */
    private FileConfiguration playerLocaleYaml;
    private File playerLocaleFile;

    public LocaleManager(GarriVo plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File localesDir = new File(plugin.getDataFolder(), "locales");
        if (!localesDir.exists()) {
            localesDir.mkdirs();
        }
        for (Map.Entry<String, String> e : FILE_BY_LOCALE.entrySet()) {
            String key = e.getKey();
            String fileName = e.getValue();
            File out = new File(localesDir, fileName);
            // Copies the bundled default only when the file is missing, so edited files on disk
            // are kept.
            if (!out.exists()) {
                plugin.saveResource("locales/" + fileName, false);
            }
            bundles.put(key, YamlConfiguration.loadConfiguration(out));
        }
        playerLocaleFile = new File(plugin.getDataFolder(), "player-locale.yml");
        playerLocaleYaml = YamlConfiguration.loadConfiguration(playerLocaleFile);
    }

    public void savePlayerLocales() {
        try {
            playerLocaleYaml.save(playerLocaleFile);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Erro ao salvar player-locale.yml", ex);
        }
    }

    public String getDefaultLocaleKey() {
        String raw = plugin.getConfig().getString("default-locale", LOCALE_PT_BR);
        return normalizeLocaleKey(raw);
    }

    public String normalizeLocaleKey(@Nullable String raw) {
        if (raw == null || raw.isBlank()) {
            return LOCALE_PT_BR;
        }
        // Hyphens become underscores and case is ignored: "PT-br" gives pt_BR, "EN" gives en, and
        // "en-US" becomes en_US, which has no bundle and so falls to pt_BR.
        String s = raw.trim().replace('-', '_');
        if (s.equalsIgnoreCase("pt_br") || s.equalsIgnoreCase(LOCALE_PT_BR)) {
            return LOCALE_PT_BR;
        }
        if (s.equalsIgnoreCase(LOCALE_EN)) {
            return LOCALE_EN;
        }
        if (s.equalsIgnoreCase(LOCALE_ES)) {
            return LOCALE_ES;
        }
        return bundles.containsKey(s) ? s : LOCALE_PT_BR;
    }

    public String getLocaleKey(UUID playerId) {
        String path = "players." + playerId;
        // A blank or absent entry means the player never chose, so the config default-locale
        // applies.
        String stored = playerLocaleYaml.getString(path);
        if (stored != null && !stored.isBlank()) {
            return normalizeLocaleKey(stored);
        }
        return getDefaultLocaleKey();
    }

    public String getLocaleKey(Player player) {
        return getLocaleKey(player.getUniqueId());
    }

    public void setPlayerLocale(UUID playerId, String localeKey) {
        String norm = normalizeLocaleKey(localeKey);
        if (!bundles.containsKey(norm)) {
            norm = getDefaultLocaleKey();
        }
        // Each change is written to player-locale.yml immediately, so a stored choice survives
        // restarts.
        playerLocaleYaml.set("players." + playerId, norm);
        savePlayerLocales();
    }

    public List<String> getAvailableLocaleKeys() {
        return List.of(LOCALE_PT_BR, LOCALE_EN, LOCALE_ES);
    }

    private FileConfiguration bundle(String localeKey) {
        // Unknown keys read from the pt_BR bundle.
        return bundles.getOrDefault(localeKey, bundles.get(LOCALE_PT_BR));
    }

    public String text(@Nullable Player player, String path) {
        String loc = player != null ? getLocaleKey(player) : getDefaultLocaleKey();
        return textForLocale(loc, path);
    }

    public String textDefault(String path) {
        return textForLocale(getDefaultLocaleKey(), path);
    }

    /** Texto no idioma que o jogador escolheu (útil para kick/ban). */
    public String textForPlayerUuid(UUID uuid, String path) {
        return textForLocale(getLocaleKey(uuid), path);
    }

    public String textForLocale(String localeKey, String path) {
        String norm = normalizeLocaleKey(localeKey);
        FileConfiguration fc = bundle(norm);
        String v = fc.getString(path);
        // Falls back to pt_BR only when the value is missing and the locale is not already pt_BR;
        // if pt_BR also lacks it, the path itself is returned, so a missing items.filler-name
        // shows literally as items.filler-name.
        if (v == null && !LOCALE_PT_BR.equals(norm)) {
            v = bundle(LOCALE_PT_BR).getString(path);
        }
        return v != null ? v : path;
    }

    public List<String> stringList(@Nullable Player player, String path) {
        String loc = player != null ? getLocaleKey(player) : getDefaultLocaleKey();
        return stringListForLocale(loc, path);
    }

    public List<String> stringListForLocale(String localeKey, String path) {
        String norm = normalizeLocaleKey(localeKey);
        FileConfiguration fc = bundle(norm);
        List<String> list = fc.getStringList(path);
        // An empty list counts as missing here, so a bundle cannot override pt_BR with an empty
        // list; the result is never null.
        if ((list == null || list.isEmpty()) && !LOCALE_PT_BR.equals(norm)) {
            list = bundle(LOCALE_PT_BR).getStringList(path);
        }
        return list != null ? list : Collections.emptyList();
    }

    public List<String> stringListForUuid(UUID uuid, String path) {
        return stringListForLocale(getLocaleKey(uuid), path);
    }

    public boolean isCancelChatInput(@Nullable Player admin, String message) {
        if (message == null) {
            return false;
        }
        // Trimmed, case-insensitive match against each chat.cancel-triggers entry in the admin's
        // locale, so " Cancel " matches a trigger "cancel".
        String trimmed = message.trim();
        for (String word : stringList(admin, "chat.cancel-triggers")) {
            if (trimmed.equalsIgnoreCase(word.trim())) {
                return true;
            }
        }
        return false;
    }
}
