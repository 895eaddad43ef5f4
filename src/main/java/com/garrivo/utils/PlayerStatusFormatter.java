/*
 * Produces extra lore lines, in the viewer's language, that show whether a player is muted and
 * whether they are banned.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Linhas de estado adicionais (mute/ban) para lore de cabeça; usa o locale de cada {@code viewer}.
 */
public final class PlayerStatusFormatter {

    private PlayerStatusFormatter() {
    }

    /**
     * Lista vazia = sem estado a acrescentar.
     */
    public static List<String> statusLoreForList(Player online, Player viewer) {
        UUID id = online.getUniqueId();
        GarriVo plugin = GarriVo.getInstance();
        MuteManager mm = plugin.getMuteManager();
        LocaleManager loc = plugin.getLocaleManager();
        String vLoc = loc.getLocaleKey(viewer);
        OfflinePlayer off = Bukkit.getOfflinePlayer(id);
        List<String> extra = new ArrayList<>();
        // isMuted may drop an expired mute and run the persist hook, so building lore can write
        // state. For a permanent mute, remaining is the durations.perm text.
        if (mm.isMuted(id)) {
            String line = MessageUtil.applyPlaceholders(
                    loc.text(viewer, "items.status-muted-lore"),
                    Map.of("remaining", mm.formatRemainingDuration(id, vLoc)));
            extra.add(line);
        }
        // The ban is read from the offline record for the same UUID. The muted line, when present,
        // always comes before the banned line.
        if (off.isBanned()) {
            extra.add(loc.text(viewer, "items.status-banned-lore"));
        }
        return extra;
    }
}
