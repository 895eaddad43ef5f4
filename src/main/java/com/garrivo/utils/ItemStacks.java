/*
 * Builds GUI item stacks whose names and lore are colorized, with fixed labels resolved in the
 * viewer's locale through the plugin's LocaleManager. The filler and locked-action panes go
 * through named, while the player head sets its own meta from the target's profile.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class ItemStacks {

    private ItemStacks() {}

    private static LocaleManager locales() {
        return GarriVo.getInstance().getLocaleManager();
    }

    public static ItemStack filler(Player viewer) {
        String name = locales().text(viewer, "items.filler-name");
        return named(Material.GRAY_STAINED_GLASS_PANE, name, List.of());
    }

    public static ItemStack named(Material mat, String displayName, List<String> loreLines) {
        ItemStack stack = new ItemStack(mat);
        ItemMeta meta = stack.getItemMeta();
        // When no meta is available, the stack comes back without a name or lore.
        if (meta != null) {
            meta.setDisplayName(MessageUtil.colorize(displayName));
            // Lore is only set when at least one line is given; null or empty leaves it untouched.
            if (loreLines != null && !loreLines.isEmpty()) {
                List<String> lore = new ArrayList<>();
                for (String line : loreLines) {
                    lore.add(MessageUtil.colorize(line));
                }
                meta.setLore(lore);
            }
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /** Paper: usa o PlayerProfile do alvo para a cabeça. */
    public static ItemStack playerHead(Player viewer, Player target, List<String> extraLore) {
        ItemStack stack = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) stack.getItemMeta();
        if (meta != null) {
            // Copies the target's profile so the head shows their skin; the display name is the
            // target's name prefixed with the &f color code.
            meta.setPlayerProfile(target.getPlayerProfile());
            meta.setDisplayName(MessageUtil.colorize("&f" + target.getName()));
            List<String> lore = new ArrayList<>();
            // The UUID line always comes first in the lore; a null extraLore leaves just that one
            // line.
            String uuidLine =
                    MessageUtil.applyPlaceholders(
                            locales().text(viewer, "items.player-head-uuid"),
                            Map.of("uuid", target.getUniqueId().toString()));
            lore.add(MessageUtil.colorize(uuidLine));
            if (extraLore != null) {
                for (String line : extraLore) {
                    lore.add(MessageUtil.colorize(line));
                }
            }
            meta.setLore(lore);
            stack.setItemMeta(meta);
        }
        return stack;
    }

    public static ItemStack lockedActionPreview(Player viewer, String hintKey) {
        String name = locales().text(viewer, "items.locked-action");
        String loreLine = locales().text(viewer, "items.locked-lore");
        // hintKey is appended to "locked-hints.", so hintKey ban reads locked-hints.ban, and a
        // missing entry comes back as that path text.
        String hint = locales().text(viewer, "locked-hints." + hintKey);
        return named(Material.GRAY_STAINED_GLASS_PANE, name, List.of(loreLine, hint));
    }
}
