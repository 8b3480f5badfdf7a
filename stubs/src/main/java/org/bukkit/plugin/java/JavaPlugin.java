// Stand-in for the Bukkit API: the base of a plug-in, whose config.yml lies in the data folder that the
// stand-in Server gives it.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;

public abstract class JavaPlugin {

    private Configuration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    /**
     * Loads config.yml when first asked.
     */
    public Configuration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }

    public void reloadConfig() {
        config = Configuration.load(configFile());
    }

    private File configFile() {
        return new File(Bukkit.getServer().getDataFolder(), "config.yml");
    }
}
