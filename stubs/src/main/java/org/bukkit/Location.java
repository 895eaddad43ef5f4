// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

/** A point in a world; a record, so equal points are equal. */
public record Location(String world, double x, double y, double z) {
}
