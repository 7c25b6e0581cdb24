// Stand-in for Bukkit's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * No player and no cancelling here, unlike Bukkit's Cancellable BlockPlaceEvent.
 */
public class BlockPlaceEvent {
    private final Block block;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block block, ItemStack itemInHand) {
        this.block = block;
        this.itemInHand = itemInHand;
    }

    public Block getBlock() { return block; }

    public ItemStack getItemInHand() { return itemInHand; }
}
