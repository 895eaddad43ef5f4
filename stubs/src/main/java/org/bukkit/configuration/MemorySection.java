// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps a section's values in order; a nested section is a MemorySection too. */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so nested paths such as "sounds.gui-success" never appear,
        // unlike Bukkit, where true also lists every path under child sections.
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        return values.get(path.substring(0, dot)) instanceof MemorySection child ? child.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            if (!(values.get(head) instanceof MemorySection)) {
                values.put(head, new MemorySection());
            }
            ((MemorySection) values.get(head)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else if (value instanceof Map<?, ?> map) {
            MemorySection child = new MemorySection();
            map.forEach((k, v) -> child.set(String.valueOf(k), v));
            values.put(path, child);
        } else {
            values.put(path, value);
        }
    }

    /** The values as plain maps, for writing out. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        values.forEach((k, v) -> out.put(k, v instanceof MemorySection child ? child.toMap() : v));
        return out;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof MemorySection ? def : value.toString();
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            // Every item is turned into a string, nulls and maps included, while Bukkit keeps only
            // strings and primitive wrappers.
            list.forEach(item -> out.add(String.valueOf(item)));
        }
        return out;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public long getLong(String path) {
        return getLong(path, 0L);
    }

    @Override
    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        set(path, new MemorySection());
        return getConfigurationSection(path);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof MemorySection child ? child : null;
    }
}
