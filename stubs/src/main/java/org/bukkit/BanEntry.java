// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

/** What a ban call returns; GarriVo never reads it. */
public interface BanEntry<T> {
}
