// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
