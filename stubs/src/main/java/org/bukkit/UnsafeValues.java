// Stand-in for the Bukkit API: turns a material and legacy data value into block data.
package org.bukkit;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class UnsafeValues {

    /**
     * Wheat's data value is its age.
     */
    public BlockData fromLegacy(Material material, byte data) {
        return material == Material.WHEAT ? new Ageable(material, data) : new BlockData(material, data);
    }
}
