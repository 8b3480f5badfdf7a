// Stand-in for the Bukkit API: a world of blocks, all AIR until set, and of entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block());
    }

    /**
     * A copy, so an entity may be removed while the list is walked.
     */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<>(entities);
    }

    /**
     * Armor stands are the only entities spawned here.
     */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new ArmorStand(location));
        entities.add(entity);
        return entity;
    }
}
