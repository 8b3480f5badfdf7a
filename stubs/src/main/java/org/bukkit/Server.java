// Stand-in for a server: one world, one online player, the plug-in loaded from plugin.yml, a scheduler
// that runs only when told to tick, and a console that reads commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final World world = new World("world");
    private final Player player = new Player("admin", new Location(world, 0.5, 64, 0.5));
    private final CommandSender console = System.out::println;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private Map<String, Map<String, Object>> permissions;
    private File dataFolder;
    private JavaPlugin plugin;
    private long currentTick;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        player.setOp(true);
        Bukkit.server = this;
    }

    public World getWorld() {
        return world;
    }

    public Player getPlayer() {
        return player;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public String getPermissionDefault(String permission) {
        return String.valueOf(permissions.getOrDefault(permission, Map.of()).getOrDefault("default", "op"));
    }

    /**
     * Tasks advance only when tick is called, unlike a real server, which ticks on its own about
     * twenty times a second.
     */
    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick, delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Reads plugin.yml from the classpath, makes its commands, creates its main class and enables it.
     */
    @SuppressWarnings("unchecked")
    public void enable() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        dataFolder = new File(pluginsFolder, (String) description.get("name"));
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // Only onEnable is called; Bukkit calls the plug-in's onLoad first.
        plugin.onEnable();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) task.tick(currentTick);
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    /**
     * Runs a command line without its slash; what the executor throws ends in the server's reply.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            // The executor's result is ignored here, unlike Bukkit, which sends the usage when it
            // returns false; no permission from plugin.yml is tested before the executor runs.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            System.err.println("Unhandled exception executing command '" + line + "': " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    /**
     * Runs one console line; false for stop.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "stop" -> { return false; }
            case "tp" -> player.teleport(location(words));
            case "setblock" -> location(words).getBlock().setBlockData(Bukkit.getUnsafe().fromLegacy(Material.valueOf(words[4]), words.length > 5 ? Byte.parseByte(words[5]) : 0));
            case "block" -> {
                Block block = location(words).getBlock();
                System.out.println(block.getType() + " " + block.getData());
            }
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "entities" -> {
                for (Entity entity : world.getEntities()) {
                    Location at = entity.getLocation();
                    SkullMeta head = entity instanceof ArmorStand stand && stand.getHelmet() != null ? (SkullMeta) stand.getHelmet().getItemMeta() : null;
                    System.out.printf("%s at %.2f %.2f %.2f head %s%n", entity.getCustomName(), at.getX(), at.getY(), at.getZ(), head == null || head.getOwnerProfile() == null ? "none" : head.getOwnerProfile().getTextures().getSkin());
                }
                System.out.println("particles received by admin: " + player.getParticles());
            }
            default -> {
                if (line.startsWith("/")) dispatch(player, line.substring(1));
                else dispatch(console, line);
            }
        }
        return true;
    }

    private Location location(String[] words) {
        return new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    public void stop() {
        // The plug-in's scheduled tasks stay registered, unlike Bukkit, which cancels a disabled
        // plug-in's tasks.
        plugin.onDisable();
        System.out.println("Plug-in disabled; entities left: " + world.getEntities().size());
    }

    /**
     * The optional argument is the plugins folder; the plug-in's data folder lies in it under its name.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"));
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.run(line)) break;
            } catch (RuntimeException e) {
                System.out.println("Console line not understood: " + e);
            }
        }
        server.stop();
    }
}
