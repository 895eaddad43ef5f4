// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {

    void setPlayerProfile(PlayerProfile profile);
}
