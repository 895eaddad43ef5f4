// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package io.papermc.paper.plugin.configuration;

/** What plugin.yml says of a plug-in; only its version is read. */
public interface PluginMeta {

    String getVersion();
}
