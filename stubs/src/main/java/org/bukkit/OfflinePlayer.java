// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.time.Duration;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    /** Null for a player the server has never seen. */
    String getName();

    boolean isOnline();

    boolean hasPlayedBefore();

    boolean isBanned();

    /** Null while offline. */
    Player getPlayer();

    PlayerProfile getPlayerProfile();

    /** A null duration bans for ever. */
    BanEntry<PlayerProfile> ban(String reason, Duration duration, String source);
}
