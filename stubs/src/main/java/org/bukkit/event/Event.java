// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.event;

/** Something the server fires at the registered listeners. */
public abstract class Event {
}
