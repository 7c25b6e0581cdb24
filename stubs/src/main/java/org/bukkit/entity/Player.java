// Stand-in for Bukkit's Player, played from the stand-in server's console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final UUID id;
    private final Inventory inventory = new Inventory(36);
    /** The players this one cannot see. */
    private final Set<Player> hidden = new HashSet<>();
    private boolean flying;
    /** False as for a survival player, until a plug-in allows flight. */
    private boolean allowFlight;
    /** The block the console's use line last clicked, or null. */
    public Block target;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return id; }

    public Inventory getInventory() { return inventory; }

    /** Slot 0 is the held item. */
    public ItemStack getItemInHand() { return inventory.getItem(0); }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight)
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        this.flying &= allowFlight;
    }

    public void hidePlayer(Player player) { hidden.add(player); }

    public void showPlayer(Player player) { hidden.remove(player); }

    public boolean canSee(Player player) { return !hidden.contains(player); }

    /** The target when it lies within distance blocks, else the air at the top of the world. */
    public Block getTargetBlock(Set<Material> transparent, int distance) {
        Location l = getLocation();
        if (target != null && Math.hypot(Math.hypot(target.getX() + .5 - l.getX(), target.getY() + .5 - l.getY()),
                target.getZ() + .5 - l.getZ()) <= distance)
            return target;
        return getWorld().getBlockAt(l.getBlockX(), 256, l.getBlockZ());
    }

    @Override
    public void sendMessage(String message) { Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message); }
}
