// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.command;

/** A command that a sender can run. */
public abstract class Command {
}
