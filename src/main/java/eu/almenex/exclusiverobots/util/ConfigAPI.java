/*
 * Keeps the plugin's config.yml and in-memory lookups in step. The constructor registers defaults,
 * optionally writes them out, rereads the file and copies the settings and help texts into three
 * maps read by key. Robot methods read and write under "robots.<name>" directly. Every change sets
 * the value, saves to disk and reloads, so later reads reflect the file. addRobot and removeRobot
 * also tell the robot handler. Link entries are parsed by splitting on ':'.
 */
package eu.almenex.exclusiverobots.util;

import eu.almenex.exclusiverobots.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Caches the settings and the help messages when constructed; robot data under "robots" is read
 * from the live config on every call. Each link is stored as "world:x:y:z:MATERIAL:dataId".
 */
public class ConfigAPI {

    /**
     * Holds settings.texture under its full path, but the help texts under short keys such as
     * "Add", not "messages.Add".
     */
    private Map<String, String> messages;
    /**
     * Only "settings.delay" is put here, keyed by its full path.
     */
    private Map<String, Integer> integers;
    private Map<String, Double> doubles;

    /**
     * With reload true the file is not written first, so edits made on disk are not overwritten by
     * the in-memory config before being reread.
     */
    public ConfigAPI(boolean reload) {
        this.messages = new HashMap<>();
        this.integers = new HashMap<>();
        this.doubles = new HashMap<>();

        // With copyDefaults on, saveConfig writes the defaults added below into the file for any
        // key it lacks.
        App.getInstance().getConfig().options().copyDefaults(true);

        App.getInstance().getConfig().addDefault("settings.texture", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTZmNzI4Yzg5OTA0YjJjYjU3Zjg1M2QzMWQwZTIwNjFmNTI5MTc5ODFmZWRjY2IxZTk0OTUyOGUwOGViNDE0MCJ9fX0=");
        App.getInstance().getConfig().addDefault("settings.delay", 30);
        App.getInstance().getConfig().addDefault("settings.waiting", 0.1);
        App.getInstance().getConfig().addDefault("settings.last", 0.3);
        App.getInstance().getConfig().addDefault("messages.Add", "§7Create a robot where you stand: §e/exclusiverobots create <name>");
        App.getInstance().getConfig().addDefault("messages.BlockLink", "§7Link the block you stand in: §e/exclusiverobots addblock <BLOCK> <data> <name>");
        App.getInstance().getConfig().addDefault("messages.UnBlockLink", "§7Unlink the block you stand in: §e/exclusiverobots removeblock <name>");
        App.getInstance().getConfig().addDefault("messages.List", "§7List every robot: §e/exclusiverobots list");
        App.getInstance().getConfig().addDefault("messages.Remove", "§7Delete a robot: §e/exclusiverobots delete <name>");
        App.getInstance().getConfig().addDefault("messages.Reload", "§7Reread config.yml: §e/exclusiverobots reload");


        if (!reload) {
            App.getInstance().saveConfig();
        }

        // Rereads the file; every cached value below comes from this fresh copy, not from the
        // earlier in-memory one.
        App.getInstance().reloadConfig();

        this.messages.put("settings.texture", App.getInstance().getConfig().getString("settings.texture"));
        this.integers.put("settings.delay", App.getInstance().getConfig().getInt("settings.delay"));
        this.doubles.put("settings.waiting", App.getInstance().getConfig().getDouble("settings.waiting"));
        this.doubles.put("settings.last", App.getInstance().getConfig().getDouble("settings.last"));
        this.messages.put("Add", App.getInstance().getConfig().getString("messages.Add"));
        this.messages.put("BlockLink", App.getInstance().getConfig().getString("messages.BlockLink"));
        this.messages.put("UnBlockLink", App.getInstance().getConfig().getString("messages.UnBlockLink"));
        this.messages.put("List", App.getInstance().getConfig().getString("messages.List"));
        this.messages.put("Remove", App.getInstance().getConfig().getString("messages.Remove"));
        this.messages.put("Reload", App.getInstance().getConfig().getString("messages.Reload"));
    }

    /**
     * Returns null for any path not cached; unboxing that into an int throws a
     * NullPointerException.
     */
    public Integer getInteger(String path) {
        return integers.get(path);
    }

    public Double getDouble(String path) {
        return doubles.get(path);
    }

    public String getMessage(String path) {
        return this.messages.get(path);
    }

    /**
     * Compares, case-sensitively, only the direct children of "robots"; returns false when that
     * section is absent.
     */
    public boolean exist(String name) {
        boolean exist = false;
        ConfigurationSection configurationSection = App.getInstance().getConfig().getConfigurationSection("robots");
        if (configurationSection != null) {
            for (String nameValue : configurationSection.getKeys(false)) {
                if (nameValue.equals(name)) {
                    exist = true;
                }
            }
            return exist;
        }
        return exist;
    }

    /**
     * Matches on world and block coordinates only, whatever the stored material or data. getBlockX
     * floors, so x = -0.5 gives -1 and the prefix is "world:-1:64:3:".
     */
    public boolean existLink(String name, Location location) {
        String world = location.getWorld().getName();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        boolean exists = false;
        for (String block : linkedBlocks) {
            // trailing separator keeps e.g. z=3 from matching z=30
            if (block.startsWith(world + ":" + x + ":" + y + ":" + z + ":")) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Material.getMaterial needs the exact enum name; an unknown name returns false before the
     * config is touched. A second call for the same block appends another entry.
     */
    public boolean addLink(String name, Location location, String blockType, int dataId) {
        Material material = Material.getMaterial(blockType);
        if (material == null) {
            return false;
        }
        String world = location.getWorld().getName();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        // Stores the material's enum name, giving entries like "world:10:64:-3:STONE:2", which
        // getLinkedBlockType later reads back with Material.valueOf.
        linkedBlocks.add(world + ":" + x + ":" + y + ":" + z + ":" + material.name() + ":" + dataId);
        // The edited list is set back on the path, then saved and reloaded so the file holds it.
        App.getInstance().getConfig().set("robots." + name + ".locations", linkedBlocks);
        App.getInstance().saveConfig();
        App.getInstance().reloadConfig();
        return true;
    }

    /**
     * If several entries share the block, only the last match is removed per call. The config is
     * saved and reloaded even when nothing matched.
     */
    public void removeLink(String name, Location location) {
        String world = location.getWorld().getName();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        String link = null;
        for (String block : linkedBlocks) {
            if (block.startsWith(world + ":" + x + ":" + y + ":" + z + ":")) {
                link = block;
            }
        }
        if (link != null) {
            linkedBlocks.remove(link);
        }
        App.getInstance().getConfig().set("robots." + name + ".locations", linkedBlocks);
        App.getInstance().saveConfig();
        App.getInstance().reloadConfig();
    }

    /**
     * Returns an empty list when "robots" is absent; order follows getKeys.
     */
    public List<String> getRobots() {
        List<String> robots = new ArrayList<>();
        ConfigurationSection configurationSection = App.getInstance().getConfig().getConfigurationSection("robots");
        if (configurationSection != null) {
            for (String nameValue : configurationSection.getKeys(false)) {
                robots.add(nameValue);
            }
        }
        return robots;
    }

    /**
     * Stored coordinates are floored to the block, e.g. x = -3.7 becomes -4. Missing numbers read
     * as 0.0. Bukkit.getWorld returns null when no world of that name is loaded.
     */
    public Location getRobotLocation(String name) {
        String world = App.getInstance().getConfig().getString("robots." + name + ".location.world");
        int x = (int) Math.floor(App.getInstance().getConfig().getDouble("robots." + name + ".location.x"));
        int y = (int) Math.floor(App.getInstance().getConfig().getDouble("robots." + name + ".location.y"));
        int z = (int) Math.floor(App.getInstance().getConfig().getDouble("robots." + name + ".location.z"));
        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    /**
     * Each entry is split and compared on world and block coordinates; if several match, the last
     * one wins. Returns null when none match.
     */
    public Material getLinkedBlockType(Location location, String name) {
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        Material material = null;
        for (String block : linkedBlocks) {
            String world = block.split(":")[0];
            int x = Integer.valueOf(block.split(":")[1]);
            int y = Integer.valueOf(block.split(":")[2]);
            int z = Integer.valueOf(block.split(":")[3]);
            if (location.getWorld().getName().equals(world) && location.getBlockX() == x && location.getBlockY() == y && location.getBlockZ() == z) {
                // Field 4 is the material name written by addLink.
                material = Material.valueOf(block.split(":")[4]);
            }
        }
        return material;
    }

    /**
     * Returns 0 when no entry matches, which cannot be told apart from a stored data value of 0.
     */
    public int getLinkedBlockDataId(Location location, String name) {
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        int dataId = 0;
        for (String block : linkedBlocks) {
            String world = block.split(":")[0];
            int x = Integer.valueOf(block.split(":")[1]);
            int y = Integer.valueOf(block.split(":")[2]);
            int z = Integer.valueOf(block.split(":")[3]);
            if (location.getWorld().getName().equals(world) && location.getBlockX() == x && location.getBlockY() == y && location.getBlockZ() == z) {
                // Field 5 is the data value; a non-numeric value throws NumberFormatException.
                dataId = Integer.valueOf(block.split(":")[5]);
            }
        }
        return dataId;
    }

    /**
     * Builds block-aligned Locations in stored order, ignoring material and data. The world is
     * null for any world not loaded.
     */
    public List<Location> getlocations(String name) {
        List<String> linkedBlocks = App.getInstance().getConfig().getStringList("robots." + name + ".locations");
        List<Location> locations = new ArrayList<>();
        for (String block : linkedBlocks) {
            String world = block.split(":")[0];
            int x = Integer.valueOf(block.split(":")[1]);
            int y = Integer.valueOf(block.split(":")[2]);
            int z = Integer.valueOf(block.split(":")[3]);
            Location location = new Location(Bukkit.getWorld(world), x, y, z);
            locations.add(location);
        }
        return locations;
    }

    /**
     * Setting the robot's path to null drops its whole section, stored location and links alike.
     * The handler is told before the file is saved.
     */
    public void removeRobot(String name) {
        App.getInstance().getConfig().set("robots." + name, null);
        App.getInstance().getRobotHandler().removeRobot(name);
        App.getInstance().saveConfig();
        App.getInstance().reloadConfig();
    }

    /**
     * Setting only the location sub-keys overwrites an existing robot's position while leaving its
     * linked block list in place.
     */
    public void addRobot(String name, Location location) {
        App.getInstance().getConfig().set("robots." + name + ".location.world", location.getWorld().getName());
        // Stores exact coordinates; getRobotLocation reads back the block they lie in.
        App.getInstance().getConfig().set("robots." + name + ".location.x", location.getX());
        App.getInstance().getConfig().set("robots." + name + ".location.y", location.getY());
        App.getInstance().getConfig().set("robots." + name + ".location.z", location.getZ());
        App.getInstance().getRobotHandler().addRobot(name);
        App.getInstance().saveConfig();
        App.getInstance().reloadConfig();
    }
}
