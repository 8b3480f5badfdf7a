/*
 * Plugin entry point that keeps a static handle to itself for other classes. Enabling loads item
 * utilities, removes leftover robot stands, builds the configuration, registers the command
 * executor and only then creates the robot handler, which reads robots through
 * getInstance().getConfiguration(), so it must come last. Disabling removes robot stands again.
 */
package eu.almenex.exclusiverobots;

import eu.almenex.exclusiverobots.robot.RobotHandler;
import eu.almenex.exclusiverobots.util.ConfigAPI;
import eu.almenex.exclusiverobots.util.ItemStackAPI;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class App extends JavaPlugin {

    private static App instance;
    private ConfigAPI configuration;

    private RobotHandler robotHandler;

    @Override
    public void onEnable() {
        instance = this;
        ItemStackAPI.loadUtils();
        // Runs before any robot is spawned, so only stands left over from an earlier run are
        // removed.
        removeRobots();
        configuration = new ConfigAPI(false);
        getCommand("exclusiverobots").setExecutor(new Commands());
        robotHandler = new RobotHandler();
    }

    @Override
    public void onDisable() {
        removeRobots();
    }

    private void removeRobots() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getCustomName() == null) continue;
                if (entity.getCustomName().startsWith("§6§lExclusiveRobots §8-")) {
                    entity.remove();
                }
            }
        }
    }

    public ConfigAPI getConfiguration() {
        return configuration;
    }

    public static App getInstance(){
        return instance;
    }

    public void setConfiguration(ConfigAPI configuration) {
        this.configuration = configuration;
    }

    public RobotHandler getRobotHandler() {
        return robotHandler;
    }

}
