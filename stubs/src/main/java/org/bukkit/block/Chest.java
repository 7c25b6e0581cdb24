// Stand-in for Bukkit's Chest state: 27 slots, written to the block by update().
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory inventory = new Inventory(27);

    public Chest(Block block) {
        super(block);
        if (block.contents != null)
            inventory.setContents(block.contents);
    }

    public Inventory getInventory() { return inventory; }

    @Override
    public boolean update() {
        block.contents = inventory.getContents();
        return true;
    }
}
