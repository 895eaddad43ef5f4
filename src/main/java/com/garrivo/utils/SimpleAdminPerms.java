/*
 * Names the permission nodes and gives one check per action. Each check passes when the player
 * holds that action's node or simpleadmin.*. The wildcard is tested explicitly by name, so it
 * grants every action even where the permission system does not expand it into child nodes.
 */
package com.garrivo.utils;

import org.bukkit.entity.Player;

/**
 * Nós de permissão do plugin; {@code simpleadmin.*} concede todos.
 */
public final class SimpleAdminPerms {

    public static final String USE = "simpleadmin.use";
    public static final String KICK = "simpleadmin.kick";
    public static final String BAN = "simpleadmin.ban";
    public static final String MUTE = "simpleadmin.mute";
    public static final String WARN = "simpleadmin.warn";
    public static final String TELEPORT = "simpleadmin.teleport";
    public static final String INVENTORY = "simpleadmin.inventory";

    private SimpleAdminPerms() {
    }

    public static boolean canUseMenu(Player player) {
        // The checks are independent, so USE alone grants no action and an action node does not
        // open the menu.
        return player.hasPermission(USE) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canKick(Player player) {
        return player.hasPermission(KICK) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canBan(Player player) {
        return player.hasPermission(BAN) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canMute(Player player) {
        return player.hasPermission(MUTE) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canWarn(Player player) {
        return player.hasPermission(WARN) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canTeleport(Player player) {
        return player.hasPermission(TELEPORT) || player.hasPermission("simpleadmin.*");
    }

    public static boolean canViewInventory(Player player) {
        return player.hasPermission(INVENTORY) || player.hasPermission("simpleadmin.*");
    }
}
