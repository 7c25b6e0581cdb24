// Stand-in for Bukkit's Inventory: it keeps copies of the stacks put in it.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) { items = new ItemStack[size]; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item == null ? null : item.clone(); }

    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++)
            copy[i] = items[i] == null ? null : items[i].clone();
        return copy;
    }

    /**
     * Extra entries beyond the size are dropped here, where Bukkit throws
     * IllegalArgumentException.
     */
    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++)
            setItem(i, i < contents.length ? contents[i] : null);
    }

    public void clear() { Arrays.fill(items, null); }
}
