// Stand-in for the Bukkit API: something standing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Teleport always returns true here, whereas Bukkit's can fail and return false.
 */
public class Entity {

    private Location location;
    private String customName;
    private boolean dead;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Takes it out of its world's entities.
     */
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
