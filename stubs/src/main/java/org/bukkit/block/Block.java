// Stand-in for Bukkit's Block: World keeps one object per place, so blocks compare by identity.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    /** What a chest here holds, as Chest.update() wrote it. */
    public ItemStack[] contents;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = y <= 63 ? Material.STONE : Material.AIR;
    }

    public Location getLocation() { return new Location(world, x, y, z); }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    public BlockState getState() { return type == Material.CHEST ? new Chest(this) : new BlockState(this); }
}
