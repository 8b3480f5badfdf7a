/*
 * Handles the exclusiverobots command for players with the setup permission. With no arguments it
 * prints the configured help messages and a usage list. Otherwise it dispatches on the argument
 * count and the first argument to add or remove a linked block at the player's position, create or
 * delete a robot, list robot names or reload the configuration. Each branch checks the robot name
 * against ConfigAPI before changing anything and answers with a colored chat message. Senders that
 * are not players get a console line instead.
 */
package eu.almenex.exclusiverobots;

import eu.almenex.exclusiverobots.util.ConfigAPI;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player)sender;
            // Players without the permission get no reply at all, since there is no else branch.
            if(p.hasPermission("exclusiverobots.setup")){
                // The checks below are separate ifs, not else-ifs, but each tests a different
                // argument count, so at most one group runs. An unknown subcommand with a matching
                // count produces no message.
                if(args.length == 0){
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("Add"));
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("BlockLink"));
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("UnBlockLink"));
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("List"));
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("Remove"));
                    p.sendMessage(App.getInstance().getConfiguration().getMessage("Reload"));
                    p.sendMessage("§r");
                    p.sendMessage("§6§l                        ExclusiveRobots");
                    p.sendMessage("§r");
                    p.sendMessage("§8 » §e/exclusiverobots reload §8- §7Reload config");
                    p.sendMessage("§8 » §e/exclusiverobots create <name> §8- §7Create robot");
                    p.sendMessage("§8 » §e/exclusiverobots delete <name> §8- §7Delete robot");
                    p.sendMessage("§8 » §e/exclusiverobots addblock <block (CAPITAL LETTERS!)> <data (default: 0)> <name> §8- §7Create block");
                    p.sendMessage("§8 » §e/exclusiverobots removeblock <name> §8- §7Remove block on your location");
                    p.sendMessage("§8 » §e/exclusiverobots list §8- §7List of every robot");
                    p.sendMessage("");
                }
                // Expects exactly addblock, a material name, a numeric legacy data value and a
                // robot name. For example, addblock WHEAT 7 farm links the player's current
                // location to robot farm.
                if(args.length == 4 && args[0].equalsIgnoreCase("addblock")){
                    String blockType = args[1];
                    // A non-numeric data argument is answered before any other check runs.
                    int dataId;
                    try {
                        dataId = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        p.sendMessage("§cError: Entered data isn't a number.");
                        return true;
                    }
                    String name = args[3];
                    Location location = p.getLocation();
                    boolean exist = App.getInstance().getConfiguration().exist(name);
                    if(exist){
                        // A location already linked to this robot is rejected so it is not added
                        // twice.
                        if(App.getInstance().getConfiguration().existLink(name, location)) {
                            p.sendMessage("§cError: Block on your location is added to " + name + ".");
                        }else{
                            // A false result is reported to the player as an unknown block name.
                            boolean added = App.getInstance().getConfiguration().addLink(name, location, blockType, dataId);
                            if(added){
                                p.sendMessage("§aBlock on your location is added to robot "+name+".");
                            }else{
                                p.sendMessage("§cError: Entered block doesn't exist. Try it with capital letters.");
                            }
                        }
                    }else{
                        p.sendMessage("§cError: Robot with this name doesn't exist.");
                    }
                }
                if(args.length == 1){
                    if(args[0].equalsIgnoreCase("list")){
                        // Reads robot names straight from the plugin config's robots section
                        // rather than through ConfigAPI. getKeys(false) lists only direct
                        // children, one line per robot.
                        ConfigurationSection configurationSection = App.getInstance().getConfig().getConfigurationSection("robots");
                        // A missing section is reported as no robots created.
                        if(configurationSection != null) {
                            p.sendMessage("§8[§6ExclusiveRobots§8] §7Robots:");
                            p.sendMessage("");
                            for (String nameValue : configurationSection.getKeys(false)) {
                                p.sendMessage("  §8» §e" + nameValue);
                            }
                            p.sendMessage("");
                        }else{
                            p.sendMessage("§cError: No robots were created.");
                        }
                    }
                    if(args[0].equalsIgnoreCase("reload")){
                        // Reload builds a fresh ConfigAPI and swaps it in, so code that later
                        // fetches the configuration through App.getInstance() sees the new one.
                        App.getInstance().setConfiguration(new ConfigAPI(true));
                        p.sendMessage("§aConfig reloaded.");
                    }
                }
                if(args.length == 2){
                    if(args[0].equalsIgnoreCase("removeblock")){
                        String name = args[1];
                        boolean exist = App.getInstance().getConfiguration().exist(name);
                        if(exist){
                            Location location = p.getLocation();
                            // Removal happens only when the player stands at a location that
                            // existLink matches.
                            if(App.getInstance().getConfiguration().existLink(name, location)) {
                                App.getInstance().getConfiguration().removeLink(name, p.getLocation());
                                p.sendMessage("§aBlock was removed from "+name+".");
                            }else{
                                p.sendMessage("§cError: There isn't spawn block on your location.");
                            }
                        }else{
                            p.sendMessage("§cError: Robot with this name doesn't exist.");
                        }
                    }
                    if(args[0].equalsIgnoreCase("create")) {
                        String name = args[1];
                        boolean exist = App.getInstance().getConfiguration().exist(name);
                        if(exist){
                            p.sendMessage("§cError: Robot with this name already exist.");
                        }else{
                            Location location = p.getLocation();
                            // The new robot's home is the player's location at the time of the
                            // command.
                            App.getInstance().getConfiguration().addRobot(name, location);
                            p.sendMessage("§aRobot added.");
                        }
                    }
                    if(args[0].equalsIgnoreCase("delete")) {
                        String name = args[1];
                        boolean exist = App.getInstance().getConfiguration().exist(name);
                        if(exist){
                            App.getInstance().getConfiguration().removeRobot(name);
                            p.sendMessage("§aRobot removed.");
                        }else{
                            p.sendMessage("§cError: Robot with this name doesn't exist.");
                        }
                    }
                }
            }
        }else{
            // Non-player senders such as the console only get this line on standard output.
            System.out.println("This is can use only player.");
        }
        // Always returns true, so Bukkit never prints the command's usage text, even for unknown
        // arguments.
        return true;
    }
}
