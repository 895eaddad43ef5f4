/*
 * Turns an admin's next chat line into the reason for a kick, ban, mute or warning requested
 * earlier from the GUI. onPlayerChat looks up a pending request under the admin's UUID, hides the
 * message and takes the request. apply then runs as a scheduled task, checks permission and target
 * again, and calls AdministrationActions, passing the duration stored with ban and mute requests.
 */
package com.garrivo.listeners;

import com.garrivo.GarriVo;
import com.garrivo.utils.AdministrationActions;
import com.garrivo.utils.MessageUtil;
import com.garrivo.utils.PendingChatInput;
import com.garrivo.utils.SimpleAdminPerms;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public final class AdminChatInputListener implements Listener {

    private final GarriVo plugin;

    public AdminChatInputListener(GarriVo plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority cancels the message before listeners at higher priorities run. Messages that
     * are already cancelled are skipped, and their request stays pending.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerChat(PlayerChatEvent event) {
        Player admin = event.getPlayer();
        PendingChatInput pending = plugin.getPendingInputs().peek(admin.getUniqueId());
        if (pending == null) {
            return;
        }
        event.setCancelled(true);
        // The request is taken before the cancel text is checked, so typing the cancel text also
        // discards the request instead of leaving it for the next message.
        plugin.getPendingInputs().take(admin.getUniqueId());
        String msg = event.getMessage();
        if (plugin.getLocaleManager().isCancelChatInput(admin, msg)) {
            MessageUtil.sendPlain(admin, "chat-input-cancelled", Map.of());
            return;
        }
        // runTask runs apply on the main server thread on a later tick, with the chat message as
        // the reason.
        Bukkit.getScheduler().runTask(plugin, () -> apply(admin, pending, msg));
    }

    private void apply(Player admin, PendingChatInput pending, String reason) {
        switch (pending.getKind()) {
            case KICK_REASON -> {
                // Permission is checked again when the reason arrives, so a right lost since the
                // prompt appeared blocks the action.
                if (!SimpleAdminPerms.canKick(admin)) {
                    MessageUtil.send(admin, "no-permission-action");
                    return;
                }
                Player target = Bukkit.getPlayer(pending.getTargetPlayer());
                if (target == null) {
                    MessageUtil.send(admin, "player-offline");
                    return;
                }
                AdministrationActions.kick(admin, target, reason);
            }
            case BAN_REASON -> {
                if (!SimpleAdminPerms.canBan(admin)) {
                    MessageUtil.send(admin, "no-permission-action");
                    return;
                }
                OfflinePlayer target = Bukkit.getOfflinePlayer(pending.getTargetPlayer());
                // A ban only needs a target that is online or has played before, and it goes
                // through banOffline. Kick and warn need the target to be online.
                if (!target.hasPlayedBefore() && !target.isOnline()) {
                    MessageUtil.send(admin, "player-offline");
                    return;
                }
                AdministrationActions.banOffline(admin, target, reason, pending.getDurationMillis());
            }
            case MUTE_REASON -> {
                if (!SimpleAdminPerms.canMute(admin)) {
                    MessageUtil.send(admin, "no-permission-action");
                    return;
                }
                AdministrationActions.muteByUuid(admin, pending.getTargetPlayer(), reason, pending.getDurationMillis());
            }
            case WARN_REASON -> {
                if (!SimpleAdminPerms.canWarn(admin)) {
                    MessageUtil.send(admin, "no-permission-action");
                    return;
                }
                Player target = Bukkit.getPlayer(pending.getTargetPlayer());
                if (target == null) {
                    MessageUtil.send(admin, "player-offline");
                    return;
                }
                AdministrationActions.warn(admin, target, reason);
            }
            default -> {
            }
        }
    }
}
