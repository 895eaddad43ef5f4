// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

/** AIR and the materials GarriVo's menus name. */
public enum Material {
    AIR,
    ANVIL,
    ARROW,
    BARRIER,
    BLUE_DYE,
    BOOK,
    CHEST,
    CYAN_DYE,
    ENDER_CHEST,
    ENDER_PEARL,
    GLOBE_BANNER_PATTERN,
    GRAY_STAINED_GLASS_PANE,
    GREEN_DYE,
    GREEN_WOOL,
    LIGHT_BLUE_DYE,
    LIME_DYE,
    NETHER_STAR,
    PAPER,
    PLAYER_HEAD,
    PURPLE_DYE,
    WRITABLE_BOOK,
    YELLOW_WOOL
}
