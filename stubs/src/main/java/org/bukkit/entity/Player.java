// Stand-in for the Bukkit API: a player on the stand-in server's console. Messages are printed with the
// player's name before them; particles are only counted.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final String name;
    private boolean op;
    private int particles;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Follows the permission's default in plugin.yml; operators only when it names none.
     */
    public boolean hasPermission(String permission) {
        String value = Bukkit.getServer().getPermissionDefault(permission);
        return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles += count;
    }

    public int getParticles() {
        return particles;
    }
}
