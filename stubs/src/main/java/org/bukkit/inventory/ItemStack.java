// Stand-in for the Bukkit API: a stack of items, whose meta is changed on a copy and then set.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private ItemMeta meta;

    /**
     * Nothing here reads the amount back, so it is not kept.
     */
    public ItemStack(Material type, int amount) {
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }
}
