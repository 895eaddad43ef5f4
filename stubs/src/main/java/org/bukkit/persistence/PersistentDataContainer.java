// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    /** Null when nothing is kept under the key. */
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);
}
