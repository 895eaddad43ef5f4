/*
 * Plays optional GUI feedback sounds, each configured by a section with sound, volume and pitch
 * keys. A blank or unknown sound name plays nothing.
 */
package com.garrivo.utils;

import com.garrivo.GarriVo;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Sons opcionais definidos em {@code config.yml} (ex.: {@code sounds.gui-success}).
 */
public final class SoundEffects {

    private SoundEffects() {
    }

    public static void playGuiSuccess(Player player) {
        // The defaults apply only when volume or pitch is absent: success uses the higher pitch of
        // 1.2 and error uses 0.8.
        play(player, "sounds.gui-success", 1f, 1.2f);
    }

    public static void playGuiError(Player player) {
        play(player, "sounds.gui-error", 1f, 0.8f);
    }

    private static void play(Player player, String configPath, float defaultVol, float defaultPitch) {
        FileConfiguration cfg = GarriVo.getInstance().getConfig();
        String name = cfg.getString(configPath + ".sound", "");
        if (name == null || name.isBlank()) {
            return;
        }
        try {
            // "entity-experience-orb-pickup" becomes ENTITY_EXPERIENCE_ORB_PICKUP. An unknown name
            // throws IllegalArgumentException, which is swallowed.
            Sound sound = Sound.valueOf(name.trim().toUpperCase().replace('-', '_'));
            float vol = (float) cfg.getDouble(configPath + ".volume", defaultVol);
            float pitch = (float) cfg.getDouble(configPath + ".pitch", defaultPitch);
            player.playSound(player.getLocation(), sound, vol, pitch);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
