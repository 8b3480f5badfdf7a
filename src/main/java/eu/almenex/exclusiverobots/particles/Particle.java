package eu.almenex.exclusiverobots.particles;

import java.util.Collection;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Sends particles to players one by one.
 */
public class Particle {

    /**
     * Only players in the given world receive it. Player.spawnParticle has no long-distance flag, so
     * longDistance is not used.
     */
    public void sendParticle(Collection<? extends Player> players, EnumParticle particle, boolean longDistance, World world, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count) {
        for (Player player : players) {
            if (player.getWorld().equals(world)) {
                player.spawnParticle(particle.getParticle(), x, y, z, count, offsetX, offsetY, offsetZ, speed);
            }
        }
    }
}
