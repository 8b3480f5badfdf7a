// Stand-in for the Bukkit API: block data of a crop, whose data value is its age.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Ageable extends BlockData {

    public Ageable(Material material, byte age) {
        super(material, age);
    }

    public int getAge() {
        return data;
    }

    public void setAge(int age) {
        data = (byte) age;
    }

    public int getMaximumAge() {
        return 7;
    }
}
