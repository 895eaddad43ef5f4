// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** A player or the console; an Audience, so sendMessage(Component) reaches either. */
public interface CommandSender extends Audience {

    boolean hasPermission(String node);
}
