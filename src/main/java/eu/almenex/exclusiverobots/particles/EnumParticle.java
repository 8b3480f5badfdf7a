package eu.almenex.exclusiverobots.particles;

/**
 * The particle kinds the robots send, each naming the Bukkit particle it stands for.
 */
public enum EnumParticle {
    FIREWORKS_SPARK(org.bukkit.Particle.FIREWORKS_SPARK);

    private final org.bukkit.Particle particle;

    EnumParticle(org.bukkit.Particle particle) {
        this.particle = particle;
    }

    public org.bukkit.Particle getParticle() {
        return particle;
    }
}
