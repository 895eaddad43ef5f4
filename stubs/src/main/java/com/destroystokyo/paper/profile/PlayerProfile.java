// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package com.destroystokyo.paper.profile;

/** Paper's profile type, which the ban list and skulls take. */
public interface PlayerProfile extends org.bukkit.profile.PlayerProfile {
}
