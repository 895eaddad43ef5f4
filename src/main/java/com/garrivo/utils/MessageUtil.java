/*
 * Builds localized chat text for command senders. Each message is looked up under messages.<path>,
 * in the sender's locale for a player and in the default locale otherwise. Its {key} placeholders
 * are then filled and the locale prefix is put in front. Finally it is turned into an Adventure
 * component by translating & codes to § and deserializing them. Config line lists go through the
 * same placeholder and colour steps, and the menu-open sound and title are read from the plugin
 * config.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Cores e mensagens por jogador (chat, prefixo, títulos).
 * Quem executa de consola ou não é jogador usa os textos do locale padrão.
 */
public final class MessageUtil {

    /**
     * Reads only §-style codes, so every caller first converts & codes to § and both notations
     * then work in the YAML.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private MessageUtil() {
    }

    /**
     * Resolved through the plugin singleton on every call; nothing is cached here.
     */
    private static LocaleManager locales() {
        return GarriVo.getInstance().getLocaleManager();
    }

    /**
     * Null gives an empty string. Only & followed by a valid colour or format code becomes §, and
     * other & characters stay as written.
     */
    public static String colorize(String input) {
        if (input == null) {
            return "";
        }
        return ChatColor.translateAlternateColorCodes('&', input);
    }

    /** Mensagens YAML: códigos de cor, sem processar {@code <tag>}. */
    public static Component componentFromConfig(String input) {
        return LEGACY.deserialize(ChatColor.translateAlternateColorCodes('&', input == null ? "" : input));
    }

    public static String prefixFor(CommandSender sender) {
        if (sender instanceof Player p) {
            return colorize(locales().text(p, "prefix"));
        }
        return colorize(locales().textDefault("prefix"));
    }

    public static void send(CommandSender sender, String path, Map<String, String> placeholders) {
        String raw;
        if (sender instanceof Player p) {
            raw = locales().text(p, "messages." + path);
        } else {
            raw = locales().textDefault("messages." + path);
        }
        // A missing key falls back to the path itself, so send(p, "no-perm") with no text
        // configured still shows the prefix followed by "no-perm".
        if (raw == null) {
            raw = path;
        }
        // Placeholders are filled before colour translation, so & codes inside substituted values
        // are also coloured.
        raw = applyPlaceholders(raw, placeholders);
        // The prefix is already §-coloured by colorize, and the whole joined string is
        // deserialized as one component.
        sender.sendMessage(componentFromConfig(prefixFor(sender) + raw));
    }

    public static void send(CommandSender sender, String path) {
        send(sender, path, Map.of());
    }

    public static void sendPlain(CommandSender sender, String path, Map<String, String> placeholders) {
        String raw;
        if (sender instanceof Player p) {
            raw = locales().text(p, "messages." + path);
        } else {
            raw = locales().textDefault("messages." + path);
        }
        if (raw == null) {
            raw = path;
        }
        raw = applyPlaceholders(raw, placeholders);
        // Same lookup and fallback as send, but with no prefix.
        sender.sendMessage(componentFromConfig(raw));
    }

    /**
     * Every literal {k} is replaced by its value, in map iteration order, so a value containing
     * another {key} may be replaced by a later entry. For example, "Muted for {remaining}" with
     * remaining=5m gives "Muted for 5m". Braces with no matching key are left as they are, and a
     * null value becomes empty.
     */
    public static String applyPlaceholders(String template, Map<String, String> placeholders) {
        if (template == null) {
            return "";
        }
        String out = template;
        for (Map.Entry<String, String> e : placeholders.entrySet()) {
            out = out.replace("{" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
        }
        return out;
    }

    /**
     * Looks the list up by UUID rather than by Player. It returns a plain §-coloured String, not a
     * component, and a missing or empty list gives "".
     */
    public static String joinColoredLinesForUuid(UUID uuid, String listPath, Map<String, String> placeholders) {
        List<String> lines = locales().stringListForUuid(uuid, listPath);
        if (lines == null || lines.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // The newline goes only between lines, so [a, b] becomes "a\nb" with no trailing
            // newline.
            if (!sb.isEmpty()) {
                sb.append('\n');
            }
            sb.append(colorize(applyPlaceholders(line, placeholders)));
        }
        return sb.toString();
    }

    /**
     * Each entry is sent as its own chat message without a prefix, and a missing list sends
     * nothing.
     */
    public static void sendConfigLineList(Player player, String listPath, Map<String, String> placeholders) {
        List<String> lines = locales().stringList(player, listPath);
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            player.sendMessage(componentFromConfig(applyPlaceholders(line, placeholders)));
        }
    }

    /** Som e título ao abrir a GUI (jogador). */
    public static void playMenuOpenEffects(Player player) {
        FileConfiguration cfg = GarriVo.getInstance().getConfig();
        String soundName = cfg.getString("menu-open-sound", "");
        if (soundName != null && !soundName.isBlank()) {
            try {
                // Config names are normalised, so "entity-player-levelup" becomes
                // ENTITY_PLAYER_LEVELUP. An unknown name throws IllegalArgumentException, which is
                // swallowed, so only the sound is skipped.
                Sound sound = Sound.valueOf(soundName.trim().toUpperCase().replace('-', '_'));
                float vol = (float) cfg.getDouble("menu-open-sound-volume", 0.35);
                float pitch = (float) cfg.getDouble("menu-open-sound-pitch", 1.0);
                player.playSound(player.getLocation(), sound, vol, pitch);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (cfg.getBoolean("menu-open-title-enabled", true)) {
            String title = colorize(locales().text(player, "menu-open-title"));
            String sub = colorize(locales().text(player, "menu-open-subtitle"));
            // Timings are in ticks, so the defaults 5, 25 and 10 mean 0.25 s fade-in, 1.25 s stay
            // and 0.5 s fade-out at 20 ticks per second.
            int in = cfg.getInt("menu-title-fade-in", 5);
            int stay = cfg.getInt("menu-title-stay", 25);
            int out = cfg.getInt("menu-title-fade-out", 10);
            player.sendTitle(title, sub, in, stay, out);
        }
    }
}
