// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Returns a task id here, not a BukkitTask as in Bukkit.
     */
    public int runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
    }
}
