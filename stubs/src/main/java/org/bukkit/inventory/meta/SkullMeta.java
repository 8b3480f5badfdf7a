// Stand-in for the Bukkit API: the details of a player head, with the profile whose skin it wears.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {

    private PlayerProfile ownerProfile;

    public PlayerProfile getOwnerProfile() {
        return ownerProfile;
    }

    public void setOwnerProfile(PlayerProfile ownerProfile) {
        this.ownerProfile = ownerProfile;
    }
}
