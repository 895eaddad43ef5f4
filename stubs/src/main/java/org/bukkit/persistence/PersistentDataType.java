// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.persistence;

/** A type that data is kept under on an item; C is the Java type read back. */
public interface PersistentDataType<P, C> {

    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;
    PersistentDataType<String, String> STRING = () -> String.class;

    Class<C> getComplexType();
}
