/*
 * Cancels chat from muted players and sends them a hint with the remaining time and reason,
 * throttled to one hint per 400 ms burst. The hint is built on the chat thread and delivered
 * through a main-thread task.
 */
package com.garrivo.listeners;

import com.garrivo.GarriVo;
import com.garrivo.utils.MessageUtil;
import com.garrivo.utils.MuteManager;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** Blocks chat for muted players (async chat on Paper). */
public final class MuteChatListener implements Listener {

    private final GarriVo plugin;
    /** Letzte Hinweis-Nachricht pro Spieler (Dubletten innerhalb von 400 ms vermeiden). */
    private final Map<UUID, Long> lastMuteNoticeMs = new ConcurrentHashMap<>();

    public MuteChatListener(GarriVo plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority with ignoreCancelled means that messages already cancelled by other
     * listeners are not checked and trigger no hint.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAsyncChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getMuteManager().isMuted(player.getUniqueId())) {
            return;
        }
        event.setCancelled(true);
        long now = System.currentTimeMillis();
        // put stores the new time and returns the old one, so the window is measured from the last
        // attempt, not the last hint. Messages at 0, 300 and 600 ms therefore give one hint, since
        // each gap is 300 ms.
        Long prev = lastMuteNoticeMs.put(player.getUniqueId(), now);
        if (prev != null && now - prev < 400L) {
            return;
        }
        MuteManager muteManager = plugin.getMuteManager();
        String playerLocale = plugin.getLocaleManager().getLocaleKey(player);
        String duration = muteManager.formatRemainingDuration(player.getUniqueId(), playerLocale);
        String reason = muteManager.getMuteReason(player.getUniqueId());
        String raw = plugin.getLocaleManager().text(
                player,
                "messages.mute-chat-blocked-hint");
        Component hint = MessageUtil.componentFromConfig(MessageUtil.applyPlaceholders(raw, Map.of(
                "duration",
                duration.isEmpty() ? "—" : duration,
                "reason",
                reason.isEmpty() ? "—" : reason)));
        Bukkit.getScheduler().runTask(plugin, () -> player.sendMessage(hint));
    }
}
