// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values under dotted paths such as "sounds.gui-success.sound". */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    /** Empty when the path holds no list. */
    List<String> getStringList(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    ConfigurationSection createSection(String path);

    /** Null when the path holds no section. */
    ConfigurationSection getConfigurationSection(String path);
}
