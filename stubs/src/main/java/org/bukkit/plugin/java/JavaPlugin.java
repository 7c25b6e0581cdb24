// Stand-in for Bukkit's JavaPlugin; the stand-in server sets its data folder and config defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    public File dataFolder;
    /** The jar's config.yml, or null. */
    public URL defaults;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() { return dataFolder; }

    /**
     * Returns any loaded plug-in's command, where Bukkit returns null for commands this plug-in
     * does not own.
     */
    public Command getCommand(String name) { return Bukkit.server.commands.get(name); }

    /** plugins/NAME/config.yml, with the jar's config.yml as defaults. */
    public FileConfiguration getConfig() {
        if (config == null)
            try {
                File file = new File(dataFolder, "config.yml");
                config = new FileConfiguration(
                        file.exists() ? FileConfiguration.read(new FileInputStream(file)) : new LinkedHashMap<>(),
                        defaults == null ? new LinkedHashMap<>() : FileConfiguration.read(defaults.openStream()));
            } catch (IOException e) {
                // A read failure throws here, where Bukkit logs it and keeps going.
                throw new UncheckedIOException(e);
            }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
