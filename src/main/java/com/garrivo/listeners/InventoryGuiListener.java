/*
 * Handles clicks in the plugin's menus, which it recognises by a SamInventoryHolder on the open
 * inventory. It moves the viewer through the player list, per-player actions, duration and reason
 * pickers, inventory views and language choice. onInventoryClick cancels every click in such a
 * menu and applies a click cooldown, except on close and fast navigation slots. It then dispatches
 * on the holder's GUI type with the target UUID and the list page the menu came from. The handlers
 * read hidden ids from the clicked item's persistent data. They either call AdministrationActions
 * or register a PendingChatInput so that AdminChatInputListener takes the reason from the viewer's
 * next chat line.
 */
package com.garrivo.listeners;

import com.garrivo.GarriVo;
import com.garrivo.gui.DurationIds;
import com.garrivo.gui.GuiMenus;
import com.garrivo.gui.SamInventoryHolder;
import com.garrivo.utils.AdministrationActions;
import com.garrivo.utils.GuiKeys;
import com.garrivo.utils.MessageUtil;
import com.garrivo.utils.PendingChatInput;
import com.garrivo.utils.SimpleAdminPerms;
import com.garrivo.utils.SoundEffects;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class InventoryGuiListener implements Listener {

    private final GarriVo plugin;

    public InventoryGuiListener(GarriVo plugin) {
        this.plugin = plugin;
    }

    /** {@code no-permission-action} + Fehler-Sound, wenn die Berechtigung fehlt. */
    private void denyAction(Player viewer) {
        MessageUtil.send(viewer, "no-permission-action");
        SoundEffects.playGuiError(viewer);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof SamInventoryHolder holder)) {
            return;
        }
        // The click is cancelled before any further check. Clicks in the viewer's own lower
        // inventory are therefore blocked too, and shift-clicks cannot move items into the menu,
        // even though they trigger no action.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player viewer)) {
            return;
        }
        // Only clicks in the top inventory act, which makes the raw slot below also the index
        // within the menu.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }
        int slot = event.getRawSlot();

        /* Schließen nie durch den Cooldown sperren; Navigations-Slots ebenfalls nicht. */
        if (slot == GuiMenus.SLOT_CLOSE) {
            viewer.closeInventory();
            return;
        }
        // The cooldown is read from the config on every click, defaulting to 500 ms. A click the
        // guard refuses is silently dropped, but slots that isFastNavigationOrCloseSlot reports
        // never consume or wait for the cooldown.
        long cooldownMs = plugin.getConfig().getLong("gui-click-cooldown-ms", 500L);
        if (!GuiMenus.isFastNavigationOrCloseSlot(slot)
                && !plugin.getGuiClickGuard().tryConsumeClick(viewer.getUniqueId(), cooldownMs)) {
            return;
        }

        UUID targetUuid = holder.getTargetUuid();
        // The page is the player-list page the menu was opened from; submenus pass it along so
        // their back buttons can return to it.
        int listPage = holder.getPage();

        switch (holder.getGuiType()) {
            case PLAYER_LIST -> handlePlayerList(viewer, holder, slot);
            case PLAYER_ACTIONS -> handlePlayerActions(viewer, targetUuid, listPage, slot);
            case KICK_REASONS -> handleKickReasons(viewer, targetUuid, listPage, slot, event.getCurrentItem());
            case BAN_DURATION -> handleBanDuration(viewer, targetUuid, listPage, slot, event.getCurrentItem());
            case BAN_REASONS -> handleBanReasons(viewer, targetUuid, listPage, holder.getDurationMillis(), slot, event.getCurrentItem());
            case MUTE_DURATION -> handleMuteDuration(viewer, targetUuid, listPage, slot, event.getCurrentItem());
            case MUTE_REASONS -> handleMuteReasons(viewer, targetUuid, listPage, holder.getDurationMillis(), slot, event.getCurrentItem());
            case WARN_REASONS -> handleWarnReasons(viewer, targetUuid, listPage, slot, event.getCurrentItem());
            case VIEW_INVENTORY, VIEW_ENDER -> handleViewOnly(viewer, targetUuid, listPage, slot);
            case LANGUAGE_SELECT -> handleLanguageSelect(viewer, holder, slot, event.getCurrentItem());
            default -> {
            }
        }
    }

    /**
     * Drags arrive as a separate event from clicks, so they are cancelled here as well; otherwise
     * items could be spread across menu slots.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof SamInventoryHolder) {
            event.setCancelled(true);
        }
    }

    private void handlePlayerList(Player viewer, SamInventoryHolder holder, int slot) {
        int page = holder.getPage();
        // Previous page acts only from page 1 upward, so the page number never goes below 0.
        if (slot == GuiMenus.SLOT_PREV_PAGE && page > 0) {
            GuiMenus.openPlayerList(viewer, page - 1);
            return;
        }
        if (slot == GuiMenus.SLOT_NEXT_PAGE) {
            List<Player> online = sortedOnline();
            // totalPages is the ceiling of players divided by PLAYERS_PER_PAGE, but at least 1.
            // With no players it is 1. With exactly twice PLAYERS_PER_PAGE players it is 2, so
            // next page opens only from page 0.
            int totalPages = Math.max(1, (int) Math.ceil(online.size() / (double) GuiMenus.PLAYERS_PER_PAGE));
            if (page < totalPages - 1) {
                GuiMenus.openPlayerList(viewer, page + 1);
            }
            return;
        }
        if (slot == GuiMenus.SLOT_PAGE_INFO) {
            return;
        }
        if (slot == GuiMenus.SLOT_LANGUAGE) {
            GuiMenus.openLanguageSelect(viewer, page);
            return;
        }
        if (slot >= GuiMenus.PLAYER_SLOT_START && slot <= GuiMenus.PLAYER_SLOT_END) {
            // The slot's offset in the player grid plus the players on earlier pages gives the
            // list index; for example, the third grid slot on page 2 is 2 + 2 * PLAYERS_PER_PAGE.
            // The list is rebuilt and sorted again at click time, so the index refers to the
            // players online now, and an index past the end does nothing.
            int idx = (slot - GuiMenus.PLAYER_SLOT_START) + page * GuiMenus.PLAYERS_PER_PAGE;
            List<Player> online = sortedOnline();
            if (idx >= 0 && idx < online.size()) {
                GuiMenus.openPlayerActions(viewer, online.get(idx).getUniqueId(), page);
            }
        }
    }

    /**
     * Copies the online players into a list and sorts it by name, ignoring case; both page
     * calculations above rely on this same order.
     */
    private List<Player> sortedOnline() {
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        online.sort(Comparator.comparing(Player::getName, String.CASE_INSENSITIVE_ORDER));
        return online;
    }

    private void handlePlayerActions(Player viewer, UUID targetUuid, int listPage, int slot) {
        if (targetUuid == null) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        // The target must be online for every slot of this menu, including back, unmute and unban.
        // If the target has left, the viewer is told and the menu closes.
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            viewer.closeInventory();
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerList(viewer, listPage);
            return;
        }
        // Slots 20 to 24 and 29 to 31 are fixed positions for kick, ban, mute, teleport to,
        // teleport here, inventory, ender chest and warn. Each checks its own permission and then
        // either opens the next menu or acts at once.
        switch (slot) {
            case 20 -> {
                if (!SimpleAdminPerms.canKick(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openKickReasons(viewer, targetUuid, listPage);
            }
            case 21 -> {
                if (!SimpleAdminPerms.canBan(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openBanDuration(viewer, targetUuid, listPage);
            }
            case 22 -> {
                if (!SimpleAdminPerms.canMute(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openMuteDuration(viewer, targetUuid, listPage);
            }
            case 23 -> {
                if (!SimpleAdminPerms.canTeleport(viewer)) {
                    denyAction(viewer);
                    return;
                }
                AdministrationActions.teleportTo(viewer, target);
            }
            case 24 -> {
                if (!SimpleAdminPerms.canTeleport(viewer)) {
                    denyAction(viewer);
                    return;
                }
                AdministrationActions.teleportHere(viewer, target);
            }
            case 29 -> {
                if (!SimpleAdminPerms.canViewInventory(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openViewInventory(viewer, target, listPage);
            }
            case 30 -> {
                if (!SimpleAdminPerms.canViewInventory(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openViewEnder(viewer, target, listPage);
            }
            case 31 -> {
                if (!SimpleAdminPerms.canWarn(viewer)) {
                    denyAction(viewer);
                    return;
                }
                GuiMenus.openWarnReasons(viewer, targetUuid, listPage);
            }
            case GuiMenus.SLOT_UNMUTE -> {
                if (!SimpleAdminPerms.canMute(viewer)) {
                    denyAction(viewer);
                    return;
                }
                // When the target is not muted the menu is simply reopened. It is also reopened
                // after an unmute, so the actions menu shows the new state.
                if (!plugin.getMuteManager().isMuted(targetUuid)) {
                    GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
                    return;
                }
                AdministrationActions.unmute(viewer, target);
                GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            }
            case GuiMenus.SLOT_UNBAN -> {
                if (!SimpleAdminPerms.canBan(viewer)) {
                    denyAction(viewer);
                    return;
                }
                // Ban state is read through OfflinePlayer.isBanned; this path is only reached
                // while the target is online, because of the check above.
                OfflinePlayer off = Bukkit.getOfflinePlayer(targetUuid);
                if (!off.isBanned()) {
                    GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
                    return;
                }
                AdministrationActions.unban(viewer, off);
                GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            }
            default -> {
            }
        }
    }

    private void handleKickReasons(Player viewer, UUID targetUuid, int listPage, int slot, ItemStack item) {
        // Permission is checked on every click in this menu, not only when it was opened from the
        // actions menu.
        if (!SimpleAdminPerms.canKick(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            return;
        }
        // The custom-reason slot stores a KICK_REASON request with duration -1, sends the chat
        // prompt and closes the menu; the viewer's next chat line then becomes the reason.
        if (slot == GuiMenus.SLOT_CUSTOM_REASON) {
            registerPending(viewer, new PendingChatInput(PendingChatInput.Kind.KICK_REASON, targetUuid, -1L));
            MessageUtil.sendPlain(viewer, "chat-input-prompt-kick", Map.of());
            viewer.closeInventory();
            return;
        }
        Integer idx = readReasonIndex(item);
        if (idx == null) {
            return;
        }
        // The stored index points into this viewer's localised kick-reasons list, so the reason
        // text is looked up again at click time. An index outside the list is ignored.
        List<String> reasons = plugin.getLocaleManager().stringList(viewer, "kick-reasons");
        if (idx < 0 || idx >= reasons.size()) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        if (target != null) {
            AdministrationActions.kick(viewer, target, reasons.get(idx));
        } else {
            MessageUtil.send(viewer, "player-offline");
        }
        // The menu closes after a preset reason whether or not the target was still online.
        viewer.closeInventory();
    }

    private void handleBanDuration(Player viewer, UUID targetUuid, int listPage, int slot, ItemStack item) {
        if (!SimpleAdminPerms.canBan(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            return;
        }
        // The duration id comes from the clicked item's persistent data. When DurationIds gives no
        // millisecond value the click does nothing; otherwise the value is carried into the reason
        // menu.
        String durId = readDurationId(item);
        Long ms = DurationIds.millisForBanMute(durId);
        if (ms == null) {
            return;
        }
        GuiMenus.openBanReasons(viewer, targetUuid, ms, listPage);
    }

    /**
     * The ban duration chosen in the previous menu arrives through the holder, and back returns to
     * that duration menu rather than to the actions menu.
     */
    private void handleBanReasons(Player viewer, UUID targetUuid, int listPage, long durationMs, int slot, ItemStack item) {
        if (!SimpleAdminPerms.canBan(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openBanDuration(viewer, targetUuid, listPage);
            return;
        }
        if (slot == GuiMenus.SLOT_CUSTOM_REASON) {
            // The duration is stored in the pending request so that the chat path bans for the
            // same time. That path uses banOffline, while a preset reason here needs the target
            // online and calls ban.
            registerPending(viewer, new PendingChatInput(PendingChatInput.Kind.BAN_REASON, targetUuid, durationMs));
            MessageUtil.sendPlain(viewer, "chat-input-prompt-ban", Map.of());
            viewer.closeInventory();
            return;
        }
        Integer idx = readReasonIndex(item);
        if (idx == null) {
            return;
        }
        List<String> reasons = plugin.getLocaleManager().stringList(viewer, "ban-reasons");
        if (idx < 0 || idx >= reasons.size()) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        if (target != null) {
            AdministrationActions.ban(viewer, target, reasons.get(idx), durationMs);
        } else {
            MessageUtil.send(viewer, "player-offline");
        }
        viewer.closeInventory();
    }

    private void handleMuteDuration(Player viewer, UUID targetUuid, int listPage, int slot, ItemStack item) {
        if (!SimpleAdminPerms.canMute(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            return;
        }
        String durId = readDurationId(item);
        // Uses the same duration table as bans; a missing value leaves the menu open and
        // unchanged.
        Long ms = DurationIds.millisForBanMute(durId);
        if (ms == null) {
            return;
        }
        GuiMenus.openMuteReasons(viewer, targetUuid, ms, listPage);
    }

    private void handleMuteReasons(Player viewer, UUID targetUuid, int listPage, long durationMs, int slot, ItemStack item) {
        if (!SimpleAdminPerms.canMute(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openMuteDuration(viewer, targetUuid, listPage);
            return;
        }
        if (slot == GuiMenus.SLOT_CUSTOM_REASON) {
            // The chat path for mutes calls muteByUuid without an online check, whereas the preset
            // path below requires the target to be online.
            registerPending(viewer, new PendingChatInput(PendingChatInput.Kind.MUTE_REASON, targetUuid, durationMs));
            MessageUtil.sendPlain(viewer, "chat-input-prompt-mute", Map.of());
            viewer.closeInventory();
            return;
        }
        Integer idx = readReasonIndex(item);
        if (idx == null) {
            return;
        }
        List<String> reasons = plugin.getLocaleManager().stringList(viewer, "mute-reasons");
        if (idx < 0 || idx >= reasons.size()) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        if (target != null) {
            AdministrationActions.mute(viewer, target, reasons.get(idx), durationMs);
        } else {
            MessageUtil.send(viewer, "player-offline");
        }
        viewer.closeInventory();
    }

    private void handleWarnReasons(Player viewer, UUID targetUuid, int listPage, int slot, ItemStack item) {
        if (!SimpleAdminPerms.canWarn(viewer)) {
            denyAction(viewer);
            return;
        }
        if (targetUuid == null) {
            return;
        }
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
            return;
        }
        if (slot == GuiMenus.SLOT_CUSTOM_REASON) {
            // Warnings carry no duration, so -1 is stored, as for kicks.
            registerPending(viewer, new PendingChatInput(PendingChatInput.Kind.WARN_REASON, targetUuid, -1L));
            MessageUtil.sendPlain(viewer, "chat-input-prompt-warn", Map.of());
            viewer.closeInventory();
            return;
        }
        Integer idx = readReasonIndex(item);
        if (idx == null) {
            return;
        }
        List<String> reasons = plugin.getLocaleManager().stringList(viewer, "warn-reasons");
        if (idx < 0 || idx >= reasons.size()) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        if (target != null) {
            AdministrationActions.warn(viewer, target, reasons.get(idx));
        } else {
            MessageUtil.send(viewer, "player-offline");
        }
        viewer.closeInventory();
    }

    private void handleLanguageSelect(Player viewer, SamInventoryHolder holder, int slot, ItemStack item) {
        // No permission is checked here. The chosen locale is saved for the viewer, and the player
        // list reopens on the page the language menu was opened from.
        int returnPage = holder.getPage();
        if (slot == GuiMenus.SLOT_NAV_BACK) {
            GuiMenus.openPlayerList(viewer, returnPage);
            return;
        }
        if (slot == GuiMenus.SLOT_CLOSE) {
            viewer.closeInventory();
            return;
        }
        // The locale code is read from the clicked item; items without one, including empty slots,
        // are ignored.
        String choice = readLocaleChoice(item);
        if (choice == null) {
            return;
        }
        plugin.getLocaleManager().setPlayerLocale(viewer.getUniqueId(), choice);
        SoundEffects.playGuiSuccess(viewer);
        GuiMenus.openPlayerList(viewer, returnPage);
    }

    private void handleViewOnly(Player viewer, UUID targetUuid, int listPage, int slot) {
        // Only the back slot reacts in the inventory and ender chest views, and item clicks were
        // already cancelled, so these views are read-only.
        if (slot != GuiMenus.SLOT_NAV_BACK) {
            return;
        }
        if (targetUuid == null) {
            return;
        }
        Player target = Bukkit.getPlayer(targetUuid);
        if (target != null) {
            GuiMenus.openPlayerActions(viewer, targetUuid, listPage);
        } else {
            MessageUtil.send(viewer, "player-offline");
            viewer.closeInventory();
        }
    }

    /**
     * Stores the request under the viewer's UUID, where AdminChatInputListener looks it up on that
     * viewer's next chat message.
     */
    private void registerPending(Player viewer, PendingChatInput input) {
        plugin.getPendingInputs().set(viewer.getUniqueId(), input);
    }

    /**
     * Empty slots, air and items without meta give null. Otherwise the container's get returns the
     * integer stored under the reason-index key, or null when that key is absent.
     */
    private static Integer readReasonIndex(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }
        return meta.getPersistentDataContainer().get(GuiKeys.reasonIndexKey(), PersistentDataType.INTEGER);
    }

    /**
     * Performs the same lookup as readReasonIndex, but for the string duration id.
     */
    private static String readDurationId(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }
        return meta.getPersistentDataContainer().get(GuiKeys.durationIdKey(), PersistentDataType.STRING);
    }

    /**
     * Performs the same lookup for the locale code chosen in the language menu.
     */
    private static String readLocaleChoice(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }
        return meta.getPersistentDataContainer().get(GuiKeys.localeChoiceKey(), PersistentDataType.STRING);
    }
}
