// Stand-in for the Bukkit API: a position in a world, compared by value.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    /**
     * No yaw or pitch are kept, unlike Bukkit's Location, whose equality also compares them.
     */
    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public Location subtract(Location other) {
        return add(-other.x, -other.y, -other.z);
    }

    /**
     * Worlds are not compared here, unlike Bukkit, which throws for locations in different worlds.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location o && world == o.world && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
