/*
 * Builds the 54-slot chest menus of a moderation GUI: a paged list of online players, a language
 * picker, an action menu for one target, duration rows and reason grids for ban, mute, kick and
 * warn, and read-only copies of a target's inventory and ender chest. Each open method follows the
 * same order. It makes a SamInventoryHolder with the menu type, target UUID, player-list page and
 * duration, and creates the inventory with that holder. It then hands the inventory back through
 * setInventory, places the items, pads empty slots with filler, opens the menu and plays the open
 * effects. Choices are stored on the items as persistent data (reason index, duration id, locale
 * key), and all text is looked up in the viewer's locale.
 */
package com.garrivo.gui;

import com.garrivo.GarriVo;
import com.garrivo.utils.GuiKeys;
import com.garrivo.utils.ItemStacks;
import com.garrivo.utils.LocaleManager;
import com.garrivo.utils.MessageUtil;
import com.garrivo.utils.MuteManager;
import com.garrivo.utils.PlayerStatusFormatter;
import com.garrivo.utils.SimpleAdminPerms;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class GuiMenus {

    private GuiMenus() {
    }

    /**
     * Slots holding player heads on the paginated player list.
     */
    public static final int PLAYER_SLOT_START = 9;
    /**
     * Last head slot: 9 + 27 - 1 = 35, so the heads fill rows 1 to 3 of the six-row menu.
     */
    public static final int PLAYER_SLOT_END = 35;
    public static final int PLAYERS_PER_PAGE = 27;
    /**
     * Bottom-row controls sit in row 5 (slots 45 to 53), slot 4 is the centre of the top row, and
     * slots 32 and 33 lie in row 3 of the action menu.
     */
    public static final int SLOT_PREV_PAGE = 45;
    public static final int SLOT_NAV_BACK = 48;
    public static final int SLOT_PAGE_INFO = 49;
    public static final int SLOT_CLOSE = 50;
    public static final int SLOT_LANGUAGE = 4;
    public static final int SLOT_CUSTOM_REASON = 52;
    public static final int SLOT_NEXT_PAGE = 53;
    public static final int SLOT_UNMUTE = 32;
    public static final int SLOT_UNBAN = 33;

    /**
     * Icons for the duration buttons, picked by position in DurationIds.orderedIds(). Positions
     * past the end reuse the last entry, so with nine ids the seventh to ninth all show a nether
     * star.
     */
    private static final Material[] DURATION_MATERIALS = {
            Material.LIME_DYE,
            Material.GREEN_DYE,
            Material.CYAN_DYE,
            Material.LIGHT_BLUE_DYE,
            Material.BLUE_DYE,
            Material.PURPLE_DYE,
            Material.NETHER_STAR
    };

    /**
     * True for the five bottom-row navigation slots: back, close, previous, next and page info.
     * The custom-reason slot 52 is not included.
     */
    public static boolean isFastNavigationOrCloseSlot(int slot) {
        return slot == SLOT_NAV_BACK
                || slot == SLOT_CLOSE
                || slot == SLOT_PREV_PAGE
                || slot == SLOT_NEXT_PAGE
                || slot == SLOT_PAGE_INFO;
    }

    private static LocaleManager locales() {
        return GarriVo.getInstance().getLocaleManager();
    }

    private static String loc(Player viewer, String path) {
        return locales().text(viewer, path);
    }

    private static List<String> locList(Player viewer, String path) {
        return locales().stringList(viewer, path);
    }

    /**
     * Resolves the raw title under the gui-titles section, substitutes the placeholders in that
     * string, and only then converts it to a Component.
     */
    private static Component guiTitle(Player viewer, String path, Map<String, String> placeholders) {
        String raw = loc(viewer, "gui-titles." + path);
        return MessageUtil.componentFromConfig(MessageUtil.applyPlaceholders(raw, placeholders));
    }

    /**
     * Puts a copy of the filler on each empty slot of the outer ring: the top and bottom rows plus
     * columns 0 and 8. Slots that already hold an item keep it, so buttons and content must be
     * placed before this call. Slot 17, for example, is row 1, column 8 and so counts as an edge.
     */
    private static void fillBorder(Player viewer, Inventory inv) {
        ItemStack f = ItemStacks.filler(viewer);
        int size = inv.getSize();
        for (int i = 0; i < size; i++) {
            int row = i / 9;
            int col = i % 9;
            // size / 9 - 1 is the index of the last row, 5 for a 54-slot menu.
            boolean edge = row == 0 || row == (size / 9 - 1) || col == 0 || col == 8;
            if (edge && inv.getItem(i) == null) {
                inv.setItem(i, f.clone());
            }
        }
    }

    private static ItemStack closeButton(Player viewer) {
        return ItemStacks.named(Material.BARRIER, loc(viewer, "items.close"), List.of(loc(viewer, "items.close-lore")));
    }

    private static ItemStack navBackButton(Player viewer) {
        return ItemStacks.named(Material.ARROW, loc(viewer, "items.back"), List.of());
    }

    private static void placeNavBackAndClose(Inventory inv, Player viewer) {
        inv.setItem(SLOT_NAV_BACK, navBackButton(viewer));
        inv.setItem(SLOT_CLOSE, closeButton(viewer));
    }

    private static ItemStack languagePickerItem(Player viewer) {
        return ItemStacks.named(Material.GLOBE_BANNER_PATTERN,
                loc(viewer, "items.language-button-name"),
                locList(viewer, "items.language-button-lore"));
    }

    /**
     * Shows one page of online players, sorted by name without regard to case, 27 heads per page.
     * A page number out of range is clamped rather than rejected, and the holder records the
     * clamped page.
     */
    public static void openPlayerList(Player viewer, int page) {
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        online.sort(Comparator.comparing(Player::getName, String.CASE_INSENSITIVE_ORDER));
        int total = online.size();
        // There is at least one page even with nobody online, and 28 players give ceil(28 / 27) =
        // 2 pages.
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) PLAYERS_PER_PAGE));
        // Clamps into 0..totalPages-1, so asking for page 5 when there are 2 pages opens page 1,
        // the second.
        page = Math.max(0, Math.min(page, totalPages - 1));

        Map<String, String> titlePh = Map.of(
                "online", String.valueOf(total),
                "max", String.valueOf(Bukkit.getMaxPlayers())
        );
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.PLAYER_LIST, null, page, -1);
        Inventory inv = Bukkit.createInventory(holder, 54, guiTitle(viewer, "player-list", titlePh));
        holder.setInventory(inv);

        // For page 1, start is 27: i = 0 shows the 28th player in slot 9, and with 28 online every
        // later slot in the range is cleared.
        int start = page * PLAYERS_PER_PAGE;
        for (int i = 0; i < PLAYERS_PER_PAGE; i++) {
            int listIndex = start + i;
            int slot = PLAYER_SLOT_START + i;
            if (listIndex < total) {
                Player p = online.get(listIndex);
                List<String> headLore = new ArrayList<>();
                headLore.add(loc(viewer, "items.player-head-click-hint"));
                headLore.addAll(PlayerStatusFormatter.statusLoreForList(p, viewer));
                inv.setItem(slot, ItemStacks.playerHead(viewer, p, headLore));
            } else {
                // Cleared head slots in columns 0 and 8 (slots 9, 17, 18, 26, 27 and 35) get
                // filler later from fillBorder.
                inv.setItem(slot, null);
            }
        }

        inv.setItem(SLOT_LANGUAGE, languagePickerItem(viewer));

        String prevName = loc(viewer, "items.prev-page");
        String nextName = loc(viewer, "items.next-page");
        // An arrow appears only when there is a page to move to. Otherwise the slot stays empty
        // and fillBorder fills it.
        if (page > 0) {
            inv.setItem(SLOT_PREV_PAGE, ItemStacks.named(Material.ARROW, prevName, List.of()));
        }
        if (page < totalPages - 1) {
            inv.setItem(SLOT_NEXT_PAGE, ItemStacks.named(Material.ARROW, nextName, List.of()));
        }

        // Page numbers are shown counting from 1: page index 0 reads as page 1 of totalPages.
        String pageInfo = MessageUtil.applyPlaceholders(loc(viewer, "messages.page-info"),
                Map.of("current", String.valueOf(page + 1), "total", String.valueOf(totalPages)));
        String onlineLine = MessageUtil.applyPlaceholders(loc(viewer, "items.player-list-online-lore"),
                Map.of("online", String.valueOf(total), "max", String.valueOf(Bukkit.getMaxPlayers())));
        String infoName = loc(viewer, "items.player-list-info-name");
        inv.setItem(SLOT_PAGE_INFO, ItemStacks.named(Material.BOOK, infoName,
                List.of(onlineLine, pageInfo)));

        inv.setItem(SLOT_CLOSE, closeButton(viewer));
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Lists the available locales as books, and keeps returnPage as the holder's page.
     */
    public static void openLanguageSelect(Player viewer, int returnPage) {
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.LANGUAGE_SELECT, null, returnPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54, guiTitle(viewer, "language-select", Map.of()));
        holder.setInventory(inv);

        // Only three slots exist, so only the first three locale keys get a button and any further
        // keys are not shown.
        int[] slots = {11, 13, 15};
        List<String> keys = locales().getAvailableLocaleKeys();

        for (int i = 0; i < keys.size() && i < slots.length; i++) {
            String k = keys.get(i);
            String base = "languages." + k + ".";
            // The name and lore are read from locale k itself, not from the viewer's locale.
            String name = locales().textForLocale(k, base + "name");
            List<String> lore = locales().stringListForLocale(k, base + "lore");
            ItemStack stack = new ItemStack(Material.WRITABLE_BOOK);
            ItemMeta meta = stack.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(MessageUtil.colorize(name));
                if (lore != null && !lore.isEmpty()) {
                    List<String> colored = new ArrayList<>();
                    for (String line : lore) {
                        colored.add(MessageUtil.colorize(line));
                    }
                    meta.setLore(colored);
                }
                // The chosen locale key is stored on the item. If getItemMeta returns null, the
                // book is placed with no name, lore or key.
                meta.getPersistentDataContainer().set(GuiKeys.localeChoiceKey(), PersistentDataType.STRING, k);
                stack.setItemMeta(meta);
            }
            inv.setItem(slots[i], stack);
        }

        placeNavBackAndClose(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Builds the action menu for an online target. If the target is offline, the viewer gets the
     * player-offline message and no menu opens. Each action shows as usable or as a locked
     * preview, depending on the viewer's permission.
     */
    public static void openPlayerActions(Player viewer, UUID targetUuid, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.PLAYER_ACTIONS, targetUuid, playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "player-actions", Map.of("player", target.getName())));
        holder.setInventory(inv);

        // The viewer's locale key, used to format the remaining mute time.
        String vLoc = locales().getLocaleKey(viewer);

        // Actions sit in row 2 (slots 20 to 24) and row 3 (slots 29 to 31). Both teleport buttons
        // share the teleport permission, and both inventory views share the view-inventory
        // permission.
        inv.setItem(20, actionOrLocked(viewer, SimpleAdminPerms::canKick, "kick", Material.BARRIER));
        inv.setItem(21, actionOrLocked(viewer, SimpleAdminPerms::canBan, "ban", Material.ANVIL));
        inv.setItem(22, actionOrLocked(viewer, SimpleAdminPerms::canMute, "mute", Material.PAPER));
        inv.setItem(23, actionOrLocked(viewer, SimpleAdminPerms::canTeleport, "tp-to", Material.ENDER_PEARL,
                Map.of("player", target.getName())));
        inv.setItem(24, actionOrLocked(viewer, SimpleAdminPerms::canTeleport, "tp-here", Material.ENDER_PEARL,
                Map.of()));
        inv.setItem(29, actionOrLocked(viewer, SimpleAdminPerms::canViewInventory, "view-inv", Material.CHEST,
                Map.of()));
        inv.setItem(30, actionOrLocked(viewer, SimpleAdminPerms::canViewInventory, "view-ender", Material.ENDER_CHEST,
                Map.of()));
        inv.setItem(31, actionOrLocked(viewer, SimpleAdminPerms::canWarn, "warn", Material.YELLOW_WOOL,
                Map.of()));

        // The unmute and unban buttons appear only while the target is muted or banned. The ban
        // state is read from the OfflinePlayer for the same UUID.
        MuteManager mm = GarriVo.getInstance().getMuteManager();
        OfflinePlayer off = Bukkit.getOfflinePlayer(targetUuid);
        if (mm.isMuted(targetUuid)) {
            if (SimpleAdminPerms.canMute(viewer)) {
                String remaining = mm.formatRemainingDuration(targetUuid, vLoc);
                List<String> uLore = List.of(MessageUtil.applyPlaceholders(loc(viewer, "items.unmute-lore"),
                        Map.of("remaining", remaining.isEmpty() ? "—" : remaining)));
                inv.setItem(SLOT_UNMUTE, ItemStacks.named(Material.GREEN_WOOL, loc(viewer, "items.unmute"), uLore));
            } else {
                inv.setItem(SLOT_UNMUTE, ItemStacks.lockedActionPreview(viewer, "unmute"));
            }
        }

        if (off.isBanned()) {
            if (SimpleAdminPerms.canBan(viewer)) {
                inv.setItem(SLOT_UNBAN, ItemStacks.named(Material.BARRIER, loc(viewer, "items.unban"),
                        List.of(loc(viewer, "items.unban-lore"))));
            } else {
                inv.setItem(SLOT_UNBAN, ItemStacks.lockedActionPreview(viewer, "unban"));
            }
        }

        inv.setItem(SLOT_NAV_BACK, ItemStacks.named(Material.ARROW, loc(viewer, "items.back"),
                List.of(loc(viewer, "items.actions-back-lore"))));
        inv.setItem(SLOT_CLOSE, closeButton(viewer));

        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    @FunctionalInterface
    private interface PermCheck {
        boolean test(Player player);
    }

    /**
     * Shorthand for actions whose lore needs no placeholders.
     */
    private static ItemStack actionOrLocked(Player viewer, PermCheck perm, String actionId, Material mat) {
        return actionOrLocked(viewer, perm, actionId, mat, Map.of());
    }

    /**
     * Returns the named action item when perm passes for the viewer, and the locked preview for
     * actionId otherwise. Placeholders in ph are applied only to the lore lines, not to the name;
     * tp-to passes the target's name this way.
     */
    private static ItemStack actionOrLocked(Player viewer, PermCheck perm, String actionId, Material mat,
            Map<String, String> ph) {
        if (perm.test(viewer)) {
            String name = loc(viewer, "actions." + actionId + ".name");
            List<String> rawLore = locList(viewer, "actions." + actionId + ".lore");
            List<String> lore = new ArrayList<>();
            for (String line : rawLore) {
                lore.add(MessageUtil.applyPlaceholders(line, ph));
            }
            return ItemStacks.named(mat, name, lore);
        }
        return ItemStacks.lockedActionPreview(viewer, actionId);
    }

    /**
     * The kick, ban, mute and warn reason menus share one layout: a reason grid, a custom-reason
     * book at slot 52, and back and close buttons. Each one first checks that the target is still
     * online.
     */
    public static void openKickReasons(Player viewer, UUID targetUuid, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.KICK_REASONS, targetUuid, playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "kick-reasons", Map.of("player", target.getName())));
        holder.setInventory(inv);
        List<String> reasons = locales().stringList(viewer, "kick-reasons");
        placeReasonGrid(inv, reasons, GuiKeys.reasonIndexKey(), viewer);
        placeReasonFooter(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Offers one button per duration id, starting at slot 19. No duration has been chosen at this
     * point, so the holder gets -1.
     */
    public static void openBanDuration(Player viewer, UUID targetUuid, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.BAN_DURATION, targetUuid, playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "ban-duration", Map.of("player", target.getName())));
        holder.setInventory(inv);
        placeDurationRow(inv, 19, viewer);
        placeNavBackAndClose(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Stores the chosen durationMillis in the holder, so the reason menu still carries it.
     */
    public static void openBanReasons(Player viewer, UUID targetUuid, long durationMillis, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.BAN_REASONS, targetUuid, playerListPage, durationMillis);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "ban-reasons", Map.of("player", target.getName())));
        holder.setInventory(inv);
        List<String> reasons = locales().stringList(viewer, "ban-reasons");
        placeReasonGrid(inv, reasons, GuiKeys.reasonIndexKey(), viewer);
        placeReasonFooter(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Same layout as the ban duration menu, marked as MUTE_DURATION.
     */
    public static void openMuteDuration(Player viewer, UUID targetUuid, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.MUTE_DURATION, targetUuid, playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "mute-duration", Map.of("player", target.getName())));
        holder.setInventory(inv);
        placeDurationRow(inv, 19, viewer);
        placeNavBackAndClose(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Like the ban reasons menu, this keeps the chosen duration in the holder.
     */
    public static void openMuteReasons(Player viewer, UUID targetUuid, long durationMillis, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.MUTE_REASONS, targetUuid, playerListPage, durationMillis);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "mute-reasons", Map.of("player", target.getName())));
        holder.setInventory(inv);
        List<String> reasons = locales().stringList(viewer, "mute-reasons");
        placeReasonGrid(inv, reasons, GuiKeys.reasonIndexKey(), viewer);
        placeReasonFooter(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Warnings have no duration, so the holder gets -1.
     */
    public static void openWarnReasons(Player viewer, UUID targetUuid, int playerListPage) {
        Player target = Bukkit.getPlayer(targetUuid);
        if (target == null) {
            MessageUtil.send(viewer, "player-offline");
            return;
        }
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.WARN_REASONS, targetUuid, playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "warn-reasons", Map.of("player", target.getName())));
        holder.setInventory(inv);
        List<String> reasons = locales().stringList(viewer, "warn-reasons");
        placeReasonGrid(inv, reasons, GuiKeys.reasonIndexKey(), viewer);
        placeReasonFooter(inv, viewer);
        fillBorder(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Copies the target's inventory into the menu. Storage slots 0 to 35 go to menu slots 9 to 44,
     * the four armor entries to slots 5 to 8, and the off hand to slot 4. Items are cloned, so
     * changes to the menu's stacks do not reach the target's own stacks. This method does not
     * check whether the target is online.
     */
    public static void openViewInventory(Player viewer, Player target, int playerListPage) {
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.VIEW_INVENTORY, target.getUniqueId(), playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "view-inventory", Map.of("player", target.getName())));
        holder.setInventory(inv);
        ItemStack[] storage = target.getInventory().getStorageContents();
        for (int i = 0; i < storage.length && i < 36; i++) {
            inv.setItem(9 + i, storage[i] == null ? null : storage[i].clone());
        }
        ItemStack[] armor = target.getInventory().getArmorContents();
        inv.setItem(5, armor.length > 0 && armor[0] != null ? armor[0].clone() : null);
        inv.setItem(6, armor.length > 1 && armor[1] != null ? armor[1].clone() : null);
        inv.setItem(7, armor.length > 2 && armor[2] != null ? armor[2].clone() : null);
        inv.setItem(8, armor.length > 3 && armor[3] != null ? armor[3].clone() : null);
        ItemStack off = target.getInventory().getItemInOffHand();
        inv.setItem(4, off != null ? off.clone() : null);
        // placeNavBackAndClose sets the close button, and the back button it places is then
        // replaced by one with this menu's own lore.
        placeNavBackAndClose(inv, viewer);
        inv.setItem(SLOT_NAV_BACK, ItemStacks.named(Material.ARROW, loc(viewer, "items.back"),
                List.of(loc(viewer, "items.view-inv-back-lore-1"), loc(viewer, "items.view-inv-back-lore-2"))));
        // fillBorder is not used here because columns 0 and 8 hold inventory items.
        decorateViewInventoryFrame(viewer, inv);
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Copies the target's ender chest, cloned, into rows 1 to 3 of the menu, below the same back
     * and close buttons.
     */
    public static void openViewEnder(Player viewer, Player target, int playerListPage) {
        SamInventoryHolder holder = new SamInventoryHolder(GuiType.VIEW_ENDER, target.getUniqueId(), playerListPage, -1);
        Inventory inv = Bukkit.createInventory(holder, 54,
                guiTitle(viewer, "view-ender", Map.of("player", target.getName())));
        holder.setInventory(inv);
        placeNavBackAndClose(inv, viewer);
        inv.setItem(SLOT_NAV_BACK, ItemStacks.named(Material.ARROW, loc(viewer, "items.back"),
                List.of(loc(viewer, "items.view-ender-back-lore"))));
        fillBorder(viewer, inv);
        ItemStack[] contents = target.getEnderChest().getContents();
        // Ender chest index i goes to slot 9 + i, covering rows 1 to 3. Placed after fillBorder so
        // empty ender slots in columns 0 and 8 stay empty instead of showing filler.
        for (int i = 0; i < contents.length && i < 27; i++) {
            inv.setItem(9 + i, contents[i] == null ? null : contents[i].clone());
        }
        viewer.openInventory(inv);
        MessageUtil.playMenuOpenEffects(viewer);
    }

    /**
     * Lays out the reasons seven per row from slot 10, skipping columns 0 and 8, and stores each
     * reason's list index as an integer on its paper. Index 7 lands on row 1, column 0, which is
     * slot 19. Index 27 goes to slot 43, while index 28 would reach slot 46 and stops the loop, so
     * at most 28 reasons are shown. A null list places nothing.
     */
    private static void placeReasonGrid(Inventory inv, List<String> reasons, NamespacedKey key, Player viewer) {
        if (reasons == null) {
            return;
        }
        String prefix = loc(viewer, "items.reason-item-prefix");
        int slot;
        for (int i = 0; i < reasons.size(); i++) {
            int row = i / 7;
            int col = i % 7;
            slot = 10 + row * 9 + col;
            if (slot >= 44) {
                break;
            }
            ItemStack paper = new ItemStack(Material.PAPER);
            ItemMeta meta = paper.getItemMeta();
            if (meta != null) {
                // The prefix is joined before colorize, so its colour codes also apply to the
                // reason text.
                meta.setDisplayName(MessageUtil.colorize(prefix + reasons.get(i)));
                meta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, i);
                paper.setItemMeta(meta);
            }
            inv.setItem(slot, paper);
        }
    }

    private static void placeReasonFooter(Inventory inv, Player viewer) {
        inv.setItem(SLOT_CUSTOM_REASON, ItemStacks.named(Material.WRITABLE_BOOK, loc(viewer, "items.custom-reason"),
                List.of(loc(viewer, "items.custom-reason-lore"))));
        placeNavBackAndClose(inv, viewer);
    }

    /**
     * Puts filler in slots 0 to 3, to the left of the off-hand slot, and in each empty bottom-row
     * slot except back and close.
     */
    private static void decorateViewInventoryFrame(Player viewer, Inventory inv) {
        ItemStack f = ItemStacks.filler(viewer);
        for (int i = 0; i < 4; i++) {
            inv.setItem(i, f.clone());
        }
        for (int s = 45; s < 54; s++) {
            if (s == SLOT_NAV_BACK || s == SLOT_CLOSE) {
                continue;
            }
            if (inv.getItem(s) == null) {
                inv.setItem(s, f.clone());
            }
        }
    }

    /**
     * Puts one button per id from DurationIds.orderedIds() in consecutive slots from startSlot, so
     * seven ids fill slots 19 to 25. Each button stores its id under the duration-id key, and its
     * label is prefixed with the &e colour code.
     */
    private static void placeDurationRow(Inventory inv, int startSlot, Player viewer) {
        String[] ids = DurationIds.orderedIds();
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            String label = loc(viewer, "durations." + id);
            Material mat = DURATION_MATERIALS[Math.min(i, DURATION_MATERIALS.length - 1)];
            ItemStack stack = new ItemStack(mat);
            ItemMeta meta = stack.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(MessageUtil.colorize("&e" + label));
                List<String> lore = new ArrayList<>();
                lore.add(MessageUtil.colorize(MessageUtil.applyPlaceholders(loc(viewer, "items.duration-id-lore"),
                        Map.of("id", id))));
                meta.setLore(lore);
                meta.getPersistentDataContainer().set(GuiKeys.durationIdKey(), PersistentDataType.STRING, id);
                stack.setItemMeta(meta);
            }
            inv.setItem(startSlot + i, stack);
        }
    }
}
