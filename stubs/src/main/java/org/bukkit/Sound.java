// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

/** The sounds GarriVo's config.yml names. */
public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_VILLAGER_NO,
    UI_BUTTON_CLICK
}
