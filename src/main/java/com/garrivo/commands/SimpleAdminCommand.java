package com.garrivo.commands;

import com.garrivo.GarriVo;
import com.garrivo.gui.GuiMenus;
import com.garrivo.utils.MessageUtil;
import com.garrivo.utils.SimpleAdminPerms;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * {@code /simpleadmin} opens the player list; {@code /simpleadmin reload} re-reads config.yml,
 * the locale files and mutes.yml without a restart.
 */
public final class SimpleAdminCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD = "reload";

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase(RELOAD)) {
            reload(sender);
            return true;
        }
        // The menu is made of inventories, so only a player can open it.
        if (!(sender instanceof Player player)) {
            MessageUtil.send(sender, "players-only");
            return true;
        }
        if (!SimpleAdminPerms.canUseMenu(player)) {
            MessageUtil.send(player, "no-permission-action");
            return true;
        }
        GuiMenus.openPlayerList(player, 0);
        return true;
    }

    /**
     * Every mute change is written to mutes.yml when it happens, so reading the file back keeps
     * them all and picks up hand edits.
     */
    private void reload(CommandSender sender) {
        if (!canReload(sender)) {
            MessageUtil.send(sender, "no-permission-action");
            return;
        }
        GarriVo plugin = GarriVo.getInstance();
        plugin.reloadConfig();
        plugin.getLocaleManager().load();
        plugin.getMuteStorage().loadInto(plugin.getMuteManager());
        MessageUtil.send(sender, "reloaded");
    }

    /** The console holds every node, so it may always reload. */
    private static boolean canReload(CommandSender sender) {
        return sender.hasPermission("simpleadmin.*");
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
            @NotNull String[] args) {
        if (args.length == 1 && canReload(sender) && RELOAD.startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return List.of(RELOAD);
        }
        return List.of();
    }
}
