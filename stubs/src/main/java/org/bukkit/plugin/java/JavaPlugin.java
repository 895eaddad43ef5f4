// Stand-in (stubs/) for Paper's API, written from what GarriVo calls; not Paper itself.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class; the server calls init with what plugin.yml declares, then onEnable. */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private String version;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, String name, String version, Map<String, PluginCommand> commands,
            File dataFolder, Consumer<String> log) {
        this.server = server;
        this.name = name;
        this.version = version;
        this.commands = commands;
        this.dataFolder = dataFolder;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.accept(record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() != null ? " (" + record.getThrown() + ")" : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public PluginMeta getPluginMeta() {
        return () -> version;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Null when plugin.yml declares no such command. */
    public PluginCommand getCommand(String command) {
        return commands.get(command.toLowerCase(Locale.ROOT));
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, this stub reads no defaults from the config.yml inside the jar, so a key
        // missing from the file on disk yields the caller's fallback instead of the jar's value.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a file out of the plug-in jar into the data folder; an existing one stays unless replace. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            if (out.exists() && !replace) {
                // Bukkit logs a warning here that the file already exists, but this stub returns
                // silently.
                return;
            }
            Files.createDirectories(out.getParentFile().toPath());
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            // Bukkit logs a failed write and carries on, but this stub throws.
            throw new UncheckedIOException(e);
        }
    }
}
