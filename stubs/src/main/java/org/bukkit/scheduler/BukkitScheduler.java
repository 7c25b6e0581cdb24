// Stand-in for Bukkit's scheduler: tasks counted in ticks, run on the server's main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long now;
    private int lastId;

    private static class Task {
        final Runnable run;
        final long period;
        long at;

        Task(Runnable run, long at, long period) {
            this.run = run;
            this.at = at;
            this.period = period;
        }
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    /** A negative period runs the task once. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, now + Math.max(delay, 1), period));
        return lastId;
    }

    public void cancelTask(int id) { tasks.remove(id); }

    /** One tick: runs the tasks that are due; an exception in one is printed and the rest go on. */
    public void tick() {
        now++;
        for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
            Task t = e.getValue();
            if (t.at > now || !tasks.containsKey(e.getKey()))
                continue;
            if (t.period < 0)
                tasks.remove(e.getKey());
            else
                t.at += Math.max(t.period, 1);
            try {
                t.run.run();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
