/*
 * Contract for a robot: aiming angles, direction vectors, removal and restoring one linked block.
 */
package eu.almenex.exclusiverobots.robot;

import org.bukkit.Location;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public interface Robot {
    EulerAngle getAngle(Location dir);
    Vector getVector(Location loc1, Location loc2);
    void remove();
    void updateBlock(Location linkedLocation);
}
