// Stand-in for the Bukkit API: one block of a world, holding a material and a legacy data value.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {

    private Material type = Material.AIR;
    private byte data;

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    /**
     * A copy: changing it changes the block only through setBlockData.
     */
    public BlockData getBlockData() {
        return Bukkit.getUnsafe().fromLegacy(type, data);
    }

    public void setBlockData(BlockData blockData) {
        type = blockData.getMaterial();
        data = blockData.getData();
    }
}
