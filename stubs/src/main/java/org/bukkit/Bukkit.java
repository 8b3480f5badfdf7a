// Stand-in for the Bukkit API: static access to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.profile.PlayerProfile;

public final class Bukkit {

    static Server server;
    private static final UnsafeValues unsafe = new UnsafeValues();

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return List.of(server.getWorld());
    }

    public static World getWorld(String name) {
        return server.getWorld().getName().equals(name) ? server.getWorld() : null;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.of(server.getPlayer());
    }

    public static UnsafeValues getUnsafe() {
        return unsafe;
    }

    /**
     * The unique id is ignored in this stub, unlike Bukkit, whose profile carries the given id.
     */
    public static PlayerProfile createPlayerProfile(UUID uniqueId) {
        return new PlayerProfile();
    }
}
