// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

public interface BanList<T> {

    /** Only the profile ban list exists here. */
    enum Type {
        PROFILE
    }

    boolean isBanned(T target);

    void pardon(T target);
}
