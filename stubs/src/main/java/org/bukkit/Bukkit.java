// Stand-in for Bukkit's static server access; the state it reads lives in standin.Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {
    public static Server server;

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.add(recipe); }

    public static CommandSender getConsoleSender() { return server.out::println; }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    public static Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers())
            if (p.getUniqueId().equals(id))
                return p;
        return null;
    }

    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
}
