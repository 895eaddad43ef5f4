// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.time.Duration;

import net.kyori.adventure.text.Component;

import org.bukkit.BanEntry;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    @Override
    String getName();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Location getLocation();

    boolean teleport(Location location);

    /** Sends the kick screen and disconnects the player. */
    void kick(Component message);

    BanEntry<PlayerProfile> ban(String reason, Duration duration, String source, boolean kickPlayer);
}
