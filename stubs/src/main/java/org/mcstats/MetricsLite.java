// Stand-in for MetricsLite: it starts and sends nothing.
package org.mcstats;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class MetricsLite {
    public MetricsLite(Plugin plugin) throws IOException {
    }

    public boolean start() {
        Bukkit.getConsoleSender().sendMessage("Metrics started (stand-in: nothing is sent).");
        return true;
    }
}
