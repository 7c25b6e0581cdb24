// Stand-in for Towny's TownyUniverse: the town blocks the console's town line claims, each with
// explosions off. A chunk no town claims has no town block (null).
package com.palmergames.bukkit.towny.object;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;

public class TownyUniverse {
    private static final Set<Chunk> townBlocks = new HashSet<>();

    public static class TownyPermission {
        public boolean explosion;
    }

    public static class TownBlock {
        private final TownyPermission permissions = new TownyPermission();

        public TownyPermission getPermissions() { return permissions; }
    }

    /** The stand-in's one means to define a town block. */
    public static void claim(Chunk chunk) { townBlocks.add(chunk); }

    public static TownBlock getTownBlock(Location loc) {
        return townBlocks.contains(loc.getWorld().getChunkAt(loc.getBlockX() >> 4, loc.getBlockZ() >> 4)) ? new TownBlock() : null;
    }
}
