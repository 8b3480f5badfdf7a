// Stand-in for the Bukkit API: the few materials the stand-in server knows.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, FARMLAND, WHEAT, PLAYER_HEAD;

    /**
     * Exact, case-sensitive name; null when unknown.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
