// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.event;

/** Handlers run in this order, LOWEST first. */
public enum EventPriority {
    LOWEST,
    NORMAL,
    HIGH,
    HIGHEST
}
