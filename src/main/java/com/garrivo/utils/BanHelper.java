/*
 * Bans or pardons a player, handling an online target differently: it is banned without the
 * automatic kick and then kicked with a ban screen built in that player's own locale. Offline
 * targets are banned through their OfflinePlayer, pardoning goes through the profile ban list, and
 * isBanned delegates to the player.
 */
package com.garrivo.utils;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.garrivo.GarriVo;

import java.time.Duration;
import java.util.Map;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** Aplica ou remove bans; o unban usa a lista de bans por PlayerProfile. */
public final class BanHelper {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private BanHelper() {}

    public static void ban(OfflinePlayer target, String reason, long durationMillis, String sourceName) {
        // Zero or negative becomes a null Duration, which the ban calls treat as permanent.
        Duration duration = durationMillis <= 0 ? null : Duration.ofMillis(durationMillis);
        Player online = target.getPlayer();
        if (online != null && online.isOnline()) {
            // Ban sem kick automático; o kick usa a tela de ban no idioma do jogador.
            online.ban(reason, duration, sourceName, false);
            kickWithBanScreen(online, reason, durationMillis, sourceName);
        } else {
            target.ban(reason, duration, sourceName);
        }
    }

    private static void kickWithBanScreen(Player online, String reason, long durationMillis, String sourceName) {
        LocaleManager lm = GarriVo.getInstance().getLocaleManager();
        // The target's stored locale, so the duration label and the screen text are in the
        // language they chose.
        String tLoc = lm.getLocaleKey(online.getUniqueId());
        String durationLabel = DurationFormatUtil.banMuteLabel(durationMillis, tLoc);
        String kickText =
                MessageUtil.joinColoredLinesForUuid(
                        online.getUniqueId(),
                        "target-ban-screen",
                        Map.of("duration", durationLabel, "reason", reason, "admin", sourceName));
        // Empty means the ban-screen lines gave nothing for that locale; the fallback line fills
        // only the reason.
        if (kickText.isEmpty()) {
            kickText =
                    MessageUtil.colorize(
                            MessageUtil.applyPlaceholders(
                                    lm.textForPlayerUuid(online.getUniqueId(), "target-ban-screen-fallback"),
                                    Map.of("reason", reason)));
        }
        online.kick(LEGACY.deserialize(kickText));
    }

    public static void unban(OfflinePlayer target) {
        PlayerProfile playerProfile = target.getPlayerProfile();
        BanList<org.bukkit.profile.PlayerProfile> list = Bukkit.getBanList(BanList.Type.PROFILE);
        // Pardons only when the profile is actually listed on the profile ban list.
        if (list.isBanned(playerProfile)) {
            list.pardon(playerProfile);
        }
    }

    public static boolean isBanned(OfflinePlayer target) {
        return target.isBanned();
    }
}
