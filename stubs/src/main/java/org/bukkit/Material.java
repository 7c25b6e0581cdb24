// Stand-in for Bukkit's Material: the block and item types Satellites and the flat world use.
package org.bukkit;

public enum Material { AIR, STONE, IRON_BLOCK, REDSTONE, COAL_BLOCK, COMPASS, GLOWSTONE_DUST, CHEST }
