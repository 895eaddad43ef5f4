/*
 * Carries out an admin's moderation actions against a target. Each punishing action, and unban and
 * unmute too, first calls denySelfPunishment and stops when the admin names their own UUID. It
 * then applies the effect through BanHelper, the plugin's MuteManager or Bukkit player calls, and
 * on success sends the admin a confirmation message key plus a GUI success sound. Text the target
 * sees is resolved in the target's locale, admin-facing labels in the admin's locale, and the kick
 * broadcast in the server default locale. The teleport methods skip the self check.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/** Ações de moderação aplicadas por um admin. */
public final class AdministrationActions {

    /**
     * Parses legacy section-sign color codes in the kick text into the Adventure Component that
     * Player.kick expects.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private AdministrationActions() {}

    /**
     * Returns true when the target UUID is the admin's own, after sending cannot-punish-self and
     * an error sound; every caller returns at once on true, so nothing is applied.
     */
    private static boolean denySelfPunishment(Player admin, UUID targetId) {
        if (ModerationGuard.isSelf(admin, targetId)) {
            MessageUtil.send(admin, "cannot-punish-self");
            SoundEffects.playGuiError(admin);
            return true;
        }
        return false;
    }

    public static void kick(Player admin, Player target, String reason) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        LocaleManager loc = GarriVo.getInstance().getLocaleManager();
        String kickText =
                MessageUtil.joinColoredLinesForUuid(
                        target.getUniqueId(),
                        "target-kick-screen",
                        Map.of("reason", reason, "admin", admin.getName()));
        // An empty result means the target-kick-screen lines gave no text for that locale; the
        // single fallback line is used instead and fills only the reason, not the admin name.
        if (kickText.isEmpty()) {
            kickText =
                    MessageUtil.colorize(
                            MessageUtil.applyPlaceholders(
                                    loc.textForPlayerUuid(target.getUniqueId(), "target-kick-screen-fallback"),
                                    Map.of("reason", reason)));
        }
        target.kick(LEGACY.deserialize(kickText));
        String broadcastLine =
                MessageUtil.applyPlaceholders(
                        loc.textDefault("messages.kick-broadcast"),
                        Map.of("player", target.getName(), "admin", admin.getName(), "reason", reason));
        // Goes to every online player in the server default locale, not each reader's own, because
        // the line comes from textDefault.
        Bukkit.broadcastMessage(MessageUtil.colorize(broadcastLine));
        MessageUtil.send(admin, "kick-applied-admin", Map.of("player", target.getName(), "reason", reason));
        SoundEffects.playGuiSuccess(admin);
    }

    /**
     * A Player is also an OfflinePlayer, so the online case reuses banOffline; BanHelper detects
     * the online state and kicks with the ban screen.
     */
    public static void ban(Player admin, Player target, String reason, long durationMillis) {
        banOffline(admin, target, reason, durationMillis);
    }

    /** Ban servidor (perfil offline); sucesso útil para jogadores que saíram. */
    public static void banOffline(Player admin, OfflinePlayer target, String reason, long durationMillis) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        // BanHelper chooses between the online path (ban plus localized kick screen) and a plain
        // profile ban; a durationMillis of zero or less means permanent.
        BanHelper.ban(target, reason, durationMillis, admin.getName());
        // getName() can be null for a profile the server has no name for, so the admin sees the
        // UUID string instead.
        String name = target.getName() != null ? target.getName() : target.getUniqueId().toString();
        String adminLoc = GarriVo.getInstance().getLocaleManager().getLocaleKey(admin);
        // Duration wording follows the admin's locale, e.g. 7,200,000 ms in en becomes "2 hours",
        // and zero or negative becomes the durations.perm text.
        String durationLabel = DurationFormatUtil.banMuteLabel(durationMillis, adminLoc);
        MessageUtil.send(admin, "ban-applied-admin", Map.of("player", name, "reason", reason, "duration", durationLabel));
        SoundEffects.playGuiSuccess(admin);
    }

    public static void unban(Player admin, OfflinePlayer target) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        // Refuses with unban-not-banned and an error sound when there is no ban, instead of
        // reporting a success.
        if (!BanHelper.isBanned(target)) {
            MessageUtil.send(admin, "unban-not-banned");
            SoundEffects.playGuiError(admin);
            return;
        }
        BanHelper.unban(target);
        String name = target.getName() != null ? target.getName() : target.getUniqueId().toString();
        MessageUtil.send(admin, "unban-applied-admin", Map.of("player", name));
        SoundEffects.playGuiSuccess(admin);
    }

    public static void mute(Player admin, Player target, String reason, long durationMillis) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        muteByUuid(admin, target.getUniqueId(), reason, durationMillis);
    }

    /** Aplica mute pelo UUID; se o alvo estiver online, envia aviso de notificação. */
    public static void muteByUuid(Player admin, UUID targetId, String reason, long durationMillis) {
        if (denySelfPunishment(admin, targetId)) {
            return;
        }
        // Lookup by UUID works for offline targets too; getPlayer() below is then null, so the
        // notification is skipped but the mute still stands.
        OfflinePlayer off = Bukkit.getOfflinePlayer(targetId);
        String name = off.getName() != null ? off.getName() : targetId.toString();
        applyMute(admin, targetId, name, reason, durationMillis);
        Player online = off.getPlayer();
        if (online != null) {
            notifyMutedPlayer(online, admin.getName(), reason, durationMillis);
        }
        SoundEffects.playGuiSuccess(admin);
    }

    public static void unmute(Player admin, Player target) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        MuteManager mm = GarriVo.getInstance().getMuteManager();
        if (!mm.isMuted(target.getUniqueId())) {
            MessageUtil.send(admin, "unmute-not-muted");
            SoundEffects.playGuiError(admin);
            return;
        }
        mm.unmute(target.getUniqueId());
        MessageUtil.send(admin, "unmute-applied-admin", Map.of("player", target.getName()));
        SoundEffects.playGuiSuccess(admin);
    }

    /** Notifica o jogador mutado no idioma dele. */
    private static void notifyMutedPlayer(Player target, String adminName, String reason, long durationMillis) {
        // Uses the target's stored locale so the duration label matches the language of the
        // target-notify lines.
        String tLoc = GarriVo.getInstance().getLocaleManager().getLocaleKey(target);
        // Zero or negative duration picks the permanent variant, which has no duration
        // placeholder, mirroring the Long.MAX_VALUE branch in applyMute.
        if (durationMillis <= 0) {
            MessageUtil.sendConfigLineList(
                    target,
                    "target-notify.mute-permanent",
                    Map.of("reason", reason, "admin", adminName));
        } else {
            MessageUtil.sendConfigLineList(
                    target,
                    "target-notify.mute",
                    Map.of(
                            "duration",
                            DurationFormatUtil.banMuteLabel(durationMillis, tLoc),
                            "reason",
                            reason,
                            "admin",
                            adminName));
        }
    }

    private static void applyMute(Player admin, UUID targetId, String displayName, String reason, long durationMillis) {
        MuteManager mm = GarriVo.getInstance().getMuteManager();
        String adminLoc = GarriVo.getInstance().getLocaleManager().getLocaleKey(admin);
        if (durationMillis <= 0) {
            // Long.MAX_VALUE is the expiry used for a permanent mute, far beyond any real
            // timestamp.
            mm.mute(targetId, Long.MAX_VALUE, reason);
            MessageUtil.send(
                    admin,
                    "mute-applied-admin-permanent",
                    Map.of("player", displayName, "reason", reason));
        } else {
            // Expiry is an absolute wall-clock time: with durationMillis 600,000 the mute ends ten
            // minutes after this call, and the admin sees both the formatted end time and the
            // duration label.
            long expires = System.currentTimeMillis() + durationMillis;
            mm.mute(targetId, expires, reason);
            MessageUtil.send(
                    admin,
                    "mute-applied-admin",
                    Map.of(
                            "player",
                            displayName,
                            "until",
                            mm.formatUntil(expires, adminLoc),
                            "reason",
                            reason,
                            "duration",
                            DurationFormatUtil.banMuteLabel(durationMillis, adminLoc)));
        }
    }

    public static void warn(Player admin, Player target, String reason) {
        if (denySelfPunishment(admin, target.getUniqueId())) {
            return;
        }
        MessageUtil.sendConfigLineList(
                target,
                "target-notify.warn",
                Map.of("reason", reason, "admin", admin.getName()));
        FileConfiguration cfg = GarriVo.getInstance().getConfig();
        // The title shows unless warn-title-enabled is false; fade-in, stay and fade-out are in
        // ticks, defaulting to 5, 50 and 10.
        if (cfg.getBoolean("warn-title-enabled", true)) {
            LocaleManager lm = GarriVo.getInstance().getLocaleManager();
            String title =
                    MessageUtil.colorize(
                            MessageUtil.applyPlaceholders(lm.text(target, "warn-title"), Map.of("reason", reason)));
            String sub =
                    MessageUtil.colorize(
                            MessageUtil.applyPlaceholders(lm.text(target, "warn-subtitle"), Map.of("reason", reason)));
            target.sendTitle(
                    title,
                    sub,
                    cfg.getInt("warn-title-fade-in", 5),
                    cfg.getInt("warn-title-stay", 50),
                    cfg.getInt("warn-title-fade-out", 10));
        }
        MessageUtil.send(admin, "warn-applied-admin", Map.of("player", target.getName(), "reason", reason));
        SoundEffects.playGuiSuccess(admin);
    }

    public static void teleportTo(Player admin, Player target) {
        // No self check here; the admin moves to where the target stands right now, and the
        // admin's open inventory view is then closed.
        admin.teleport(target.getLocation());
        admin.closeInventory();
        MessageUtil.send(admin, "tp-to-success", Map.of("player", target.getName()));
        SoundEffects.playGuiSuccess(admin);
    }

    public static void teleportHere(Player admin, Player target) {
        target.teleport(admin.getLocation());
        admin.closeInventory();
        MessageUtil.send(admin, "tp-here-success", Map.of("player", target.getName()));
        SoundEffects.playGuiSuccess(admin);
    }

    /**
     * Returns null when no player with that UUID is online; callers must handle that before using
     * the Player-based actions.
     */
    @Nullable
    public static Player resolveOnlineTarget(UUID targetId) {
        return Bukkit.getPlayer(targetId);
    }
}
