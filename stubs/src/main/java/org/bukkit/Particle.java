// Stand-in for the Bukkit API: particle kinds.
package org.bukkit;

public enum Particle {
    FIREWORKS_SPARK
}
