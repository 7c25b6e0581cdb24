// Stand-in for Bukkit's FallingBlock; World makes it fall.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {
    private final Material material;

    public FallingBlock(Location location, Material material) {
        super(EntityType.FALLING_BLOCK, location);
        this.material = material;
    }

    public Material getMaterial() { return material; }
}
