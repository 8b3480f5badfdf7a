// Stand-in for the Bukkit API: a block's material and legacy data value.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {

    private final Material material;
    protected byte data;

    public BlockData(Material material, byte data) {
        this.material = material;
        this.data = data;
    }

    public Material getMaterial() {
        return material;
    }

    public byte getData() {
        return data;
    }
}
