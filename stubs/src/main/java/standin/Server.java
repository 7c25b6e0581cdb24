// The stand-in server, not a Minecraft server: a console program that loads plug-in jars through
// their plugin.yml, ticks 20 times a second and plays the players' part from lines on standard input.
package standin;

import com.palmergames.bukkit.towny.object.TownyUniverse;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final PrintStream out;
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    public final World world = new World("world");
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<ShapedRecipe> recipes = new ArrayList<>();
    public final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final File dir;

    /** A server working in dir, printing its console to out. */
    public Server(File dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        Bukkit.server = this;
    }

    /** Usage: java -jar stubs.jar PLUGIN.jar ...; console lines come from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        for (String jar : args)
            server.load(new File(jar));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.currentTimeMillis(); ; next += 50) {
            for (String line; (line = lines.poll()) != null; )
                if (!server.line(line))
                    System.exit(0);
            server.tick();
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    /** Loads a plug-in jar (or classes folder) through its plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> yml = FileConfiguration.read(loader.findResource("plugin.yml").openStream());
        String name = (String) yml.get("name");
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> e : cmds.entrySet()) {
            Command command = new Command();
            // Only the bare name and its aliases are registered, without Bukkit's plugin-name
            // prefixed fallback label.
            commands.put(e.getKey(), command);
            if (e.getValue() != null)
                for (String alias : (List<String>) e.getValue().getOrDefault("aliases", List.of()))
                    commands.put(alias, command);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(dir, "plugins/" + name);
        plugin.defaults = loader.findResource("config.yml");
        pluginManager.plugins.put(name, plugin);
        enabled.add(plugin);
        out.println("Enabling " + name + " v" + yml.get("version"));
        plugin.onEnable();
    }

    public void tick() {
        scheduler.tick();
        world.tick();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String line) {
        String[] a = line.trim().split("\\s+");
        Player p = a.length > 1 ? players.get(a[1]) : null;
        try {
            switch (a[0]) {
                case "":
                    break;
                case "stop":
                    // Plug-ins are disabled in load order here, while Bukkit disables them in
                    // reverse order.
                    for (JavaPlugin plugin : enabled)
                        plugin.onDisable();
                    return false;
                case "join":
                    // No join event is called here, unlike Bukkit, which fires PlayerJoinEvent.
                    players.put(a[1], new Player(a[1], new Location(world, 0.5, 64, 0.5)));
                    out.println(a[1] + " joined the game");
                    break;
                case "tp":
                    p.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                    break;
                case "craft":
                    Material[] grid = new Material[9];
                    for (int i = 0; i < 9; i++)
                        grid[i] = Material.valueOf(a[i + 2]);
                    for (ShapedRecipe recipe : recipes)
                        if (recipe.matches(grid)) {
                            Inventory inv = p.getInventory();
                            int slot = 0;
                            while (inv.getItem(slot) != null)
                                slot++;
                            inv.setItem(slot, recipe.getResult());
                            break;
                        }
                    break;
                case "place":
                    ItemStack hand = p.getItemInHand();
                    if (hand == null)
                        break;
                    Block placed = block(a, 2);
                    placed.setType(hand.getType());
                    // The event cannot be cancelled here, so the block stays placed and the item
                    // is always used up, unlike Bukkit.
                    pluginManager.callEvent(new BlockPlaceEvent(placed, hand));
                    hand.setAmount(hand.getAmount() - 1);
                    if (hand.getAmount() == 0)
                        p.getInventory().setItem(0, null);
                    break;
                case "break":
                    Block broken = block(a, 2);
                    // No cancelling either: the block always turns to air afterwards, where Bukkit
                    // keeps it when the event is cancelled.
                    pluginManager.callEvent(new BlockBreakEvent(broken));
                    broken.setType(Material.AIR);
                    break;
                case "use":
                    p.target = a.length > 4 ? block(a, 2) : null;
                    // Cancelling this event changes nothing here, unlike Bukkit, where it stops
                    // the item or block use.
                    pluginManager.callEvent(new PlayerInteractEvent(p, p.target == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK));
                    break;
                case "chat":
                    dispatch(p, line.substring(line.indexOf('/') + 1));
                    break;
                case "info":
                    Location l = p.getLocation();
                    out.println(p.getName() + " at " + l + " yaw " + l.getYaw() + " pitch " + l.getPitch() + " flying " + p.isFlying());
                    ItemStack[] items = p.getInventory().getContents();
                    for (int i = 0; i < items.length; i++)
                        if (items[i] != null)
                            out.println("slot " + i + ": " + items[i]);
                    String unseen = "";
                    for (Player other : players.values())
                        if (!other.canSee(p))
                            unseen += " " + other.getName();
                    out.println("cannot see " + p.getName() + ":" + unseen);
                    break;
                case "block":
                    Block b = block(a, 1);
                    out.println(b.getType() + (b.getType() == Material.CHEST && b.contents != null ? " " + Arrays.toString(b.contents) : ""));
                    break;
                case "region":
                    ((WorldGuardPlugin) pluginManager.plugins.computeIfAbsent("WorldGuard", k -> new WorldGuardPlugin()))
                            .getRegionManager(world).addRegion(i(a[1]), i(a[2]), i(a[3]), i(a[4]));
                    break;
                case "town":
                    pluginManager.plugins.computeIfAbsent("Towny", k -> new JavaPlugin() { });
                    TownyUniverse.claim(world.getChunkAt(i(a[1]), i(a[2])));
                    break;
                default:
                    dispatch(Bukkit.getConsoleSender(), line);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null)
            sender.sendMessage("Unknown command.");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private Block block(String[] a, int from) { return world.getBlockAt(i(a[from]), i(a[from + 1]), i(a[from + 2])); }

    private static int i(String s) { return Integer.parseInt(s); }
}
