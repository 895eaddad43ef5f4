// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile {

    UUID getUniqueId();
}
