package org.lorrolio.spigot.satellites;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private ItemStack finish;
    private ItemMeta meta;
    public ItemBuilder(Material base, int amount, short dmg) {
        this.finish = new ItemStack(base, amount, dmg);
        this.meta = this.finish.getItemMeta();
    }

    public ItemBuilder(ItemBuilder _default) {
        // The copy gets its own ItemStack and ItemMeta, so changes made through one builder leave
        // the other alone.
        this.finish = _default.finish.clone();
        this.meta = _default.meta.clone();
    }

    public ItemBuilder setName(String name) {
        // Colour codes written with '&' are converted to Minecraft colour codes.
        this.meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        this.meta.setLore(lore);
        return this;
    }

    public ItemBuilder setAmount(int amount) {
        this.finish.setAmount(amount);
        return this;
    }

    /**
     * Name and lore changes reach the stack only here, when the meta is written back.
     */
    public ItemBuilder finish() {
        this.finish.setItemMeta(this.meta);
        return this;
    }

    public ItemStack get() {
        return this.finish;
    }

    @Override
    protected ItemBuilder clone() {
        return new ItemBuilder(this);
    }

}
