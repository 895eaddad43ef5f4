// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/** A record, so equal keys are equal and hash alike. */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
