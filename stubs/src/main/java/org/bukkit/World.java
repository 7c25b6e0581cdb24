// Stand-in for Bukkit's World: flat, STONE up to y 63 and air above unless a block was set.
// Effects and explosions are printed; falling blocks fall one block a tick.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final List<FallingBlock> falling = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location loc) { return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()); }

    public Block getHighestBlockAt(int x, int z) {
        int y = 255;
        while (y > 0 && getBlockAt(x, y, z).getType() == Material.AIR)
            y--;
        return getBlockAt(x, y, z);
    }

    public Block getHighestBlockAt(Location loc) { return getHighestBlockAt(loc.getBlockX(), loc.getBlockZ()); }

    public Chunk getChunkAt(int x, int z) { return chunks.computeIfAbsent(List.of(x, z), k -> new Chunk()); }

    /** The chunks within 10 chunks of an online player in this world. */
    public Chunk[] getLoadedChunks() {
        Set<Chunk> loaded = new LinkedHashSet<>();
        for (Player p : Bukkit.getOnlinePlayers())
            if (p.getWorld() == this) {
                Location l = p.getLocation();
                for (int dx = -10; dx <= 10; dx++)
                    for (int dz = -10; dz <= 10; dz++)
                        loaded.add(getChunkAt((l.getBlockX() >> 4) + dx, (l.getBlockZ() >> 4) + dz));
            }
        return loaded.toArray(new Chunk[0]);
    }

    public void playEffect(Location loc, Effect effect, int data) {
        Bukkit.getConsoleSender().sendMessage("Effect " + effect + " at " + loc + " data " + data);
    }

    public boolean createExplosion(Location loc, float power, boolean fire) {
        Bukkit.getConsoleSender().sendMessage("Explosion at " + loc + " power " + power + " fire " + fire);
        return true;
    }

    public FallingBlock spawnFallingBlock(Location loc, Material material, byte data) {
        FallingBlock block = new FallingBlock(loc, material);
        falling.add(block);
        return block;
    }

    /** One tick: each falling block lands on a block that is not air, or falls one block. */
    public void tick() {
        for (FallingBlock f : new ArrayList<>(falling)) {
            Block in = getBlockAt(f.getLocation());
            if (getBlockAt(in.getX(), in.getY() - 1, in.getZ()).getType() != Material.AIR) {
                falling.remove(f);
                EntityChangeBlockEvent event = new EntityChangeBlockEvent(f, in);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled())
                    in.setType(f.getMaterial());
            } else
                f.teleport(f.getLocation().add(0, -1, 0));
        }
    }
}
