// Stand-in for the Bukkit API: an armor stand. Without physics or a client, gravity, arms, despawning
// and the name tag change nothing here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Keeps visibility, marker, size, helmet and head pose as plain fields that the getters read back,
 * while in Bukkit ArmorStand is an interface the server implements.
 */
public class ArmorStand extends Entity {

    private boolean visible = true;
    private boolean marker;
    private boolean small;
    private ItemStack helmet;
    private EulerAngle headPose = new EulerAngle(0, 0, 0);

    public ArmorStand(Location location) {
        super(location);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setGravity(boolean gravity) {
    }

    public void setArms(boolean arms) {
    }

    public void setRemoveWhenFarAway(boolean remove) {
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public EulerAngle getHeadPose() {
        return headPose;
    }

    public void setHeadPose(EulerAngle headPose) {
        this.headPose = headPose;
    }
}
