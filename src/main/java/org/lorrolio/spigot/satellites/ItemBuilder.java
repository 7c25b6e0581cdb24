/*
 * Builds an ItemStack while keeping its ItemMeta as a separate copy. setName and setLore change
 * only that copy, which reaches the stack when finish() writes it back, while setAmount changes
 * the stack at once. So get() should follow finish(), and every setter returns the builder for
 * chaining.
 */
package org.lorrolio.spigot.satellites;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private ItemStack item;
    private ItemMeta meta;
    public ItemBuilder(Material base, int amount, short dmg) {
        this.item = new ItemStack(base, amount, dmg);
        this.meta = this.item.getItemMeta();
    }

    public ItemBuilder(ItemBuilder other) {
        // The copy gets its own ItemStack and ItemMeta, so changes made through one builder leave
        // the other alone.
        this.item = other.item.clone();
        this.meta = other.meta.clone();
    }

    public ItemBuilder setName(String name) {
        // Codes written with '&', such as "&aSatellite", are turned into Minecraft color codes.
        this.meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        this.meta.setLore(lore);
        return this;
    }

    public ItemBuilder setAmount(int amount) {
        this.item.setAmount(amount);
        return this;
    }

    public ItemBuilder finish() {
        this.item.setItemMeta(this.meta);
        return this;
    }

    public ItemStack get() {
        return this.item;
    }

    @Override
    protected ItemBuilder clone() {
        return new ItemBuilder(this);
    }

}
