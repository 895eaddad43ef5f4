// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

/** A configuration that can be written to a file. */
public abstract class FileConfiguration extends MemorySection {

    public abstract void save(File file) throws IOException;
}
