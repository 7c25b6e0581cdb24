/*
 * A Bukkit plugin that lets players craft a named iron block, place it and right-click it to
 * launch a satellite, which then moves on a repeating task and is saved to the config on disable.
 * createSatellite records the placed block in unfinishedSatellites, and sendSatellite removes it,
 * reserves an id in launchingIds and creates the Satellite after a four-second charge. The command
 * executor lists, views, locates or drops the sender's own satellites. Viewing stores the player's
 * state in the viewers map, which the repeating task uses to hold the player above the satellite
 * and returnFromView uses to restore them. Dropping spawns a falling iron block whose entity id
 * drop() recognises, so it can replace the landing with an optional explosion and a chest of
 * spacedust.
 */
package org.lorrolio.spigot.satellites;

import com.palmergames.bukkit.towny.object.TownyUniverse;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.mcstats.MetricsLite;

public class Satellites extends JavaPlugin implements Listener {
	// Name of the satellite block
	private String satellite_name = "§cSatellite";
	// Lore shared by all items of this plugin
	private List<String> satellite_lore = Arrays.asList("org.lorrolio.spigot.satellites");

	// The list of satellites.
	private List<Satellite> satellites = new ArrayList<Satellite>();

	// The list of unfinished satellites.
	private List<Block> unfinishedSatellites = new ArrayList<Block>();

	// List of falling satellites.
	private List<Integer> fallingSatellites = new ArrayList<Integer>();

	// Ids taken by launches still counting down.
	private List<Integer> launchingIds = new ArrayList<Integer>();

	// HashMap for all viewers.
	private HashMap<UUID, Viewer> viewers = new HashMap<UUID, Viewer>();

	// Scheduler identification integer (so we can cancel it later).
	private int schedulerId;

	// WorldGuard explosions bypass.
	private boolean bypassWorldGuard = true;

	// Towny explosions bypass.

	private boolean bypassTowny = true;

	// Whether satellite explosions are allowed at all.
	private boolean explosionsAllowed = true;

	/**
	 * Inner (non-static) class so the handlers can reach the plugin's lists directly. It is set as
	 * the executor of the "satellites" command in onEnable.
	 */
	public class SatellitesExecutor implements CommandExecutor {

		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
			// No arguments or "help" prints the usage. An unknown subcommand matches no branch and
			// reaches the final return true, so the sender gets no reply.
			if (args.length == 0
					|| (args.length > 0 && args[0].equalsIgnoreCase("help"))) {
				sender.sendMessage("§1---------------");
				sender.sendMessage("§3  Satelllites  ");
				sender.sendMessage("§1---------------");
				sender.sendMessage("§9/sat list §7- §9 Lists all of your satellites.");
				sender.sendMessage("§9/sat view <id> §7- §9You look through the eyes of a satellite.");
				sender.sendMessage("§9/sat loc <id> §7- §9Shows you the location of a satellite.");
				sender.sendMessage("§9/sat drop <id> §7- §9Forces the satellite into the atmosphere. Will drop in 1 minute and bring back spacedust.");
			} else if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "This command is for players only!");
					return true;
				} else {
					Player player = (Player) sender;
					// Only satellites whose owner UUID equals the player's are printed; a player
					// with none gets no output.
					for (Satellite satellite : getSatellitesOwnedBy(player.getUniqueId()))
						player.sendMessage(ChatColor.RED + satellite.getId().toString() + ChatColor.GRAY + " - " + ChatColor.RED + satellite.getX()
								+ ", " + satellite.getZ());
					return true;
				}
			} else if (args.length > 0 && args[0].equalsIgnoreCase("view")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "This command is for players only!");
					return true;
				} else if (args.length < 2) {
					sender.sendMessage(ChatColor.RED + "You need to specify your satellite identification number!");
					return true;
				} else {
					final Player player = (Player) sender;
					// The 1 to 9 digit regex keeps parseInt from overflowing, since 999999999 is
					// below Integer.MAX_VALUE. Any other text becomes -1, an id
					// getSmallestPossibleSatelliteId never hands out. For example, "12" gives 12,
					// while "abc" and "1234567890" give -1.
					Satellite satellite = getSatelliteById(args[1].matches("\\d{1,9}") ? Integer.parseInt(args[1]) : -1);
					// A missing satellite and another player's satellite get the same reply.
					if (satellite == null || !satellite.getOwner().equals(player.getUniqueId())) {
						sender.sendMessage(ChatColor.RED + "That is not your satellite!");
						return true;
					} else {
						// The location, inventory and flight state are saved before the inventory
						// is cleared, so the return compass can restore them; a player already
						// viewing keeps the state saved first.
						Viewer old = viewers.get(player.getUniqueId());
						// The new Viewer always carries the newly chosen satellite, so the
						// repeating task follows that one from now on.
						viewers.put(player.getUniqueId(), old != null ? new Viewer(old.loc, old.inv, satellite, old.flying, old.allowFlight)
								: new Viewer(player.getLocation(), player.getInventory().getContents(), satellite, player.isFlying(), player.getAllowFlight()));
						// The view point is 10 blocks above the highest block at the satellite's x
						// and z, with pitch 90 looking straight down. The repeating task
						// recomputes the same point every run.
						Location loc = satellite.getWorld().getHighestBlockAt(satellite.getX(), satellite.getZ()).getLocation().clone().add(0, 10, 0);
						loc.setYaw(0F);
						loc.setPitch(90F);
						player.teleport(loc);
						// The inventory is cleared only after its contents were captured into the
						// Viewer above.
						player.getInventory().clear();
						for (Player p : Bukkit.getOnlinePlayers())
							p.hidePlayer(player);
						player.setAllowFlight(true);
						player.setFlying(true);
						// The compass goes in slot 0 with the plugin lore marker; returnFromView
						// matches exactly this name and lore.
						player.getInventory()
								.setItem(
										0,
										new ItemBuilder(Material.COMPASS, 1, (short) 0).setName("&c&oReturn").setLore(satellite_lore)
												.finish().get());
						return true;
					}
				}
			} else if (args.length > 0 && args[0].equalsIgnoreCase("loc")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "This command is for players only!");
					return true;
				} else if (args.length < 2) {
					sender.sendMessage(ChatColor.RED + "You need to specify your satellite identification number!");
					return true;
				} else {
					final Player player = (Player) sender;
					Satellite satellite = getSatelliteById(args[1].matches("\\d{1,9}") ? Integer.parseInt(args[1]) : -1);
					if (satellite == null || !satellite.getOwner().equals(player.getUniqueId())) {
						sender.sendMessage(ChatColor.RED + "That is not your satellite!");
						return true;
					}
					// This branch has no return of its own and ends at the final return true.
					player.sendMessage(ChatColor.RED + satellite.getId().toString() + ChatColor.GRAY + " - " + ChatColor.RED + satellite.getX() + ", "
							+ satellite.getZ());
				}
			} else if (args.length > 0 && args[0].equalsIgnoreCase("drop")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "This command is for players only!");
					return true;
				} else if (args.length < 2) {
					sender.sendMessage(ChatColor.RED + "You need to specify your satellite identification number!");
					return true;
				} else {
					final Player player = (Player) sender;
					Satellite satellite = getSatelliteById(args[1].matches("\\d{1,9}") ? Integer.parseInt(args[1]) : -1);
					if (satellite == null || !satellite.getOwner().equals(player.getUniqueId())) {
						sender.sendMessage(ChatColor.RED + "That is not your satellite!");
						return true;
					} else {
						player.sendMessage("§1---------------");
						player.sendMessage("§3Satellite is approaching Minecraftia..");
						player.sendMessage("§3Satellite will enter atmosphere in 1 minute.");
						player.sendMessage("§1---------------");
						// The countdown is a chain of delays in ticks: 600, 200, 200, 100, then 20
						// five times. At 20 ticks a second the messages come at 30, 40, 50, 55,
						// 56, 57, 58 and 59 seconds, and the fall starts at 60 seconds. Each step
						// schedules the next from inside its own run.
						Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
							@Override
							public void run() {
								player.sendMessage("§1---------------");
								player.sendMessage("§3Satellite will enter atmosphere in 30 seconds.");
								player.sendMessage("§1---------------");
								Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
									@Override
									public void run() {
										player.sendMessage("§1---------------");
										player.sendMessage("§3Satellite will enter atmosphere in 20 seconds.");
										player.sendMessage("§1---------------");
										Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
											@Override
											public void run() {
												player.sendMessage("§1---------------");
												player.sendMessage("§6Satellite will enter atmosphere in 10 seconds.");
												player.sendMessage("§1---------------");
												Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
													@Override
													public void run() {
														player.sendMessage("§1---------------");
														player.sendMessage("§4Satellite will enter atmosphere in 5 seconds.");
														player.sendMessage("§1---------------");
														Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
															@Override
															public void run() {
																player.sendMessage("§1---------------");
																player.sendMessage("§4Satellite will enter atmosphere in 4 seconds.");
																player.sendMessage("§1---------------");
																Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this,
																		new Runnable() {
																			@Override
																			public void run() {
																				player.sendMessage("§1---------------");
																				player.sendMessage("§4Satellite will enter atmosphere in 3 seconds.");
																				player.sendMessage("§1---------------");
																				Bukkit.getScheduler().scheduleSyncDelayedTask(
																						Satellites.this, new Runnable() {
																							@Override
																							public void run() {
																								player.sendMessage("§1---------------");
																								player.sendMessage("§4Satellite will enter atmosphere in 2 seconds.");
																								player.sendMessage("§1---------------");
																								Bukkit.getScheduler()
																										.scheduleSyncDelayedTask(
																												Satellites.this,
																												new Runnable() {
																													@Override
																													public void run() {
																														player.sendMessage("§1---------------");
																														player.sendMessage("§4Satellite will enter atmosphere in 1 second.");
																														player.sendMessage("§1---------------");
																														Bukkit.getScheduler()
																																.scheduleSyncDelayedTask(
																																		Satellites.this,
																																		new Runnable() {
																																			@Override
																																			public void run() {
																																				player.sendMessage("§1---------------");
																																				player.sendMessage("§4Satellite is falling!");
																																				player.sendMessage("§1---------------");
																																				// The iron block is spawned at y 255 over the
																																				// satellite's x and z. Its entity id is recorded so
																																				// drop() can recognise it when it tries to land.
																																				fallingSatellites
																																						.add(satellite
																																								.getWorld()
																																								.spawnFallingBlock(
																																										new Location(
																																												satellite
																																														.getWorld(),
																																												satellite
																																														.getX(),
																																												255,
																																												satellite
																																														.getZ()),
																																										Material.IRON_BLOCK,
																																										(byte) 0)
																																								.getEntityId());
																																				// Removing the satellite stops the repeating task
																																				// from moving it, and lets
																																				// getSmallestPossibleSatelliteId reuse its id.
																																				satellites
																																						.remove(satellite);
																																			}
																																		}, 20L);
																													}
																												}, 20L);
																							}
																						}, 20L);
																			}
																		}, 20L);
															}
														}, 20L);
													}
												}, 100L);
											}
										}, 200L);
									}
								}, 200L);
							}
						}, 600L);
					}
				}
			}
			return true;
		}
	}

	/**
	 * Steps must run in this order: config defaults are copied and saved before the flags are
	 * read, and the satellites are loaded before the repeating task starts moving them.
	 */
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveConfig();
		// These config values replace the true defaults set in the field initialisers.
		explosionsAllowed = getConfig().getBoolean("explosions-allowed");
		bypassWorldGuard = getConfig().getBoolean("bypass-worldguard");
		bypassTowny = getConfig().getBoolean("bypass-towny");
		File datafolder = getDataFolder();
		if (!datafolder.exists())
			datafolder.mkdir();
		File configFile = new File(getDataFolder(), "/config.yml");
		if (!configFile.exists()) {
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// getCommand returns null if "satellites" is not declared in the plugin's plugin.yml,
		// which would make this line throw.
		getCommand("satellites").setExecutor(new SatellitesExecutor());
		getCommand("satellites").setAliases(Arrays.asList("sat", "satel"));
		Bukkit.getPluginManager().registerEvents(this, this);
		// The recipe is a 3 by 3 grid with iron blocks around a central redstone and coal blocks
		// in the bottom corners. It yields one iron block carrying satellite_name and the lore
		// marker, which createSatellite looks for.
		Bukkit.addRecipe(new ShapedRecipe(new ItemBuilder(Material.IRON_BLOCK, 1, (short) 0).setName(satellite_name).setLore(satellite_lore)
				.finish().get()).shape("III", "IRI", "CIC").setIngredient('I', Material.IRON_BLOCK).setIngredient('R', Material.REDSTONE)
				.setIngredient('C', Material.COAL_BLOCK));
		log("&1--------------------");
		log("&3     Satellites     ");
		log("&9       v1.03        ");
		log("&1--------------------");
		satellites.addAll(Satellite.getSatellites(getConfig()));
		// The task runs first after 20 ticks, then every 80 ticks (4 seconds). The viewer loop
		// sits inside the satellite loop, so each online viewer is teleported once per satellite
		// per run. With no satellites, nobody is teleported. Offline viewers are skipped but stay
		// in the map.
		schedulerId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				for (Satellite s : satellites) {
					s.move();
					for (UUID id : viewers.keySet()) {
						Player player = Bukkit.getPlayer(id);
						if (player == null)
							continue;
						Viewer viewer = viewers.get(id);
						Location loc = viewer.satellite.getWorld().getHighestBlockAt(viewer.satellite.getX(), viewer.satellite.getZ()).getLocation().clone().add(0, 10, 0);
						loc.setYaw(0F);
						loc.setPitch(90F);
						player.teleport(loc);
					}
				}
			}
		}, 20L, 80L);
	}

	/**
	 * Linear scan comparing the Integer id's int value; returns null when nothing matches.
	 */
	public Satellite getSatelliteById(int id) {
		for (Satellite s : satellites)
			if (s.getId().intValue() == id)
				return s;
		return null;
	}

	/**
	 * The repeating task is cancelled first so no satellite moves while saving. The old config
	 * entries are cleaned before each current satellite is written, and saveConfig finally
	 * persists them. Satellites already dropped are no longer in the list, so they are not saved.
	 */
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("Cleaning up configuration...");
		Bukkit.getScheduler().cancelTask(schedulerId);
		Satellite.cleanUpConfiguration(getConfig(), new File(getDataFolder(), "/config.yml"));
		for (Satellite s : satellites) {
			Bukkit.getConsoleSender().sendMessage("Saving satellite " + s.getId() + " owned by " + s.getOwner().toString() + ".");
			Satellite.saveSatellite(s, getConfig());
		}
		Bukkit.getConsoleSender().sendMessage("Saving satellites complete!");
		saveConfig();
	}

	/**
	 * Matches on block x, y and z and returns the stored Block, so the caller can remove that
	 * exact instance from the list.
	 */
	public Block getUnfinishedSatellite(Block block) {
		for (Block b : unfinishedSatellites) {
			Location loc = b.getLocation();
			Location otherLoc = block.getLocation();
			if (loc.getBlockX() == otherLoc.getBlockX() && loc.getBlockY() == otherLoc.getBlockY() && loc.getBlockZ() == otherLoc.getBlockZ())
				return b;
		}
		return null;
	}

	/**
	 * Builds a new list on each call; it is empty when the owner has no satellites.
	 */
	public List<Satellite> getSatellitesOwnedBy(UUID id) {
		List<Satellite> ownedById = new ArrayList<Satellite>();
		for (Satellite satellite : satellites)
			if (satellite.getOwner().equals(id))
				ownedById.add(satellite);
		return ownedById;
	}

	/**
	 * The smallest id that no satellite holds and no launch has taken, e.g. ids 0 and 2 give id 1.
	 */
	public int getSmallestPossibleSatelliteId() {
		int id = 0;
		// Both checks are needed because a reserved id has no Satellite until its launch task adds
		// one.
		while (getSatelliteById(id) != null || launchingIds.contains(id))
			id++;
		return id;
	}

	/**
	 * Translates '&' colour codes before sending to the console, as used by the banner in
	 * onEnable.
	 */
	public static <T> void log(T t) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', t.toString()));
	}

	/**
	 * Handles a tracked falling satellite at the moment it would turn into a block. Falling blocks
	 * not spawned by the drop command pass through untouched.
	 */
	@EventHandler
	public void drop(EntityChangeBlockEvent e) {
		if (e.getEntityType() == EntityType.FALLING_BLOCK) {
			FallingBlock block = (FallingBlock) e.getEntity();
			if (fallingSatellites.contains(block.getEntityId())) {
				// Cancelled so the falling iron block is not placed.
				e.setCancelled(true);
				// The block at the landing spot is set to air.
				e.getBlock().setType(Material.AIR);
				// The explosion has power 10 and sets fire. It happens only when explosions are
				// enabled and both the WorldGuard and Towny checks allow it.
				if (checkExplosionWorldGuard(block.getLocation()) && checkExplosionTowny(block.getLocation()) && explosionsAllowed)
					block.getLocation().getWorld().createExplosion(block.getLocation(), 10F, true);
				// After 80 ticks the chest is placed one block above the highest block at the
				// entity's last location, so it lands on whatever the explosion left.
				new BukkitRunnable() {

					@Override
					public void run() {
						// Drop the spacedust!
						Block chestLoc = e
								.getEntity()
								.getLocation()
								.getWorld()
								.getBlockAt(
										e.getEntity().getWorld()
												.getHighestBlockAt(e.getEntity().getLocation()).getLocation().clone()
												.add(0, 1, 0));
						chestLoc.setType(Material.CHEST);
						ItemBuilder spacedust = new ItemBuilder(Material.GLOWSTONE_DUST, 1, (short) 0).setName("&eSpacedust").setLore(
								satellite_lore);
						Chest chest = (Chest) chestLoc.getState();
						// Each slot is filled when nextInt(3) is not 2, a two-in-three chance,
						// with 1 to 3 dust (nextInt(3)+1). A 27-slot chest gets about 18 filled
						// slots.
						for (int i = 0; i < chest.getInventory().getContents().length; i++)
							if (new Random().nextInt(3) != 2)
								chest.getInventory().setItem(i, spacedust.clone().setAmount(new Random().nextInt(3) + 1).finish().get());
						// update() writes the changed chest state back to the world.
						chest.update();
					}
				}.runTaskLater(this, 80L);
			}
		}
	}

	/**
	 * The check tests for an item in hand and item meta before reading the name and lore. The
	 * interaction is cancelled even when the player is not viewing, so the marked compass never
	 * acts as a normal item.
	 */
	@EventHandler
	public void returnFromView(PlayerInteractEvent e) {
		if ((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) && e.getPlayer().getItemInHand() != null
				&& e.getPlayer().getItemInHand().getType() == Material.COMPASS && e.getPlayer().getItemInHand().hasItemMeta()
				&& ChatColor.translateAlternateColorCodes('&', "&c&oReturn").equalsIgnoreCase(e.getPlayer().getItemInHand().getItemMeta().getDisplayName())
				&& e.getPlayer().getItemInHand().getItemMeta().getLore().contains(satellite_lore.get(0))) {
			e.setCancelled(true);
			Viewer viewer = viewers.get(e.getPlayer().getUniqueId());
			if (viewer == null)
				return;
			// The saved location, visibility for everyone, inventory and flight state are
			// restored, and then the viewer entry is dropped.
			e.getPlayer().teleport(viewer.loc);
			for (Player p : Bukkit.getOnlinePlayers())
				p.showPlayer(e.getPlayer());
			e.getPlayer().getInventory().setContents(viewer.inv);
			// allowFlight is restored before flying because Bukkit only lets flying be enabled
			// while flight is allowed.
			e.getPlayer().setAllowFlight(viewer.allowFlight);
			e.getPlayer().setFlying(viewer.flying);
			viewers.remove(e.getPlayer().getUniqueId());
		}
	}

	/**
	 * Records the placed block only when the item in hand has the satellite name (ignoring case)
	 * and the lore marker, the same item the recipe yields.
	 */
	@EventHandler
	public void createSatellite(BlockPlaceEvent e) {
		if (!e.getItemInHand().hasItemMeta())
			return;
		if (satellite_name.equalsIgnoreCase(e.getItemInHand().getItemMeta().getDisplayName())
				&& e.getItemInHand().getItemMeta().getLore().contains(satellite_lore.get(0))) {
			Bukkit.getConsoleSender().sendMessage("Satellite placed.");
			unfinishedSatellites.add(e.getBlock());
		}
	}

	/**
	 * Breaking a recorded block forgets it, so right-clicking that spot no longer launches
	 * anything.
	 */
	@EventHandler
	public void breakUnfinishedSatellite(BlockBreakEvent e) {
		if (getUnfinishedSatellite(e.getBlock()) != null) {
			unfinishedSatellites.remove(e.getBlock());
		}
	}

	/**
	 * Any right click whose target block, looked up within 20 blocks, is a recorded satellite
	 * block starts a launch.
	 */
	@EventHandler
	public void sendSatellite(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = getUnfinishedSatellite(e.getPlayer().getTargetBlock(null, 20));
			if (b != null) {
				// The block is removed from the list at once, so further clicks during the charge
				// do not start a second launch.
				unfinishedSatellites.remove(b);
				// The id is taken at click time and is the one shown to the player; it is held
				// until the launch, so no other launch takes it.
				final int id = getSmallestPossibleSatelliteId();
				launchingIds.add(id);

				// Play charge effect.
				b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ENDER_SIGNAL, 50);

				e.getPlayer().sendMessage("§1---------------");
				e.getPlayer().sendMessage("§3Launching..");
				e.getPlayer().sendMessage("§3ID: " + id);
				e.getPlayer().sendMessage("§3(for future references.) ");
				e.getPlayer().sendMessage("§1---------------");
				// Charge effects play at 0, 1, 2 and 3 seconds, and the launch happens at 4
				// seconds (20 ticks per step).
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						// Play charge effect.
						b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ENDER_SIGNAL, 50);
						Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
							public void run() {
								// Play charge effect.
								b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ENDER_SIGNAL, 50);
								Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
									public void run() {
										// Play charge effect.
										b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ENDER_SIGNAL, 50);
										// Launch the satellite.
										Bukkit.getScheduler().scheduleSyncDelayedTask(Satellites.this, new Runnable() {
											@Override
											public void run() {
												// The satellite takes the launch block's x, z and
												// world and belongs to the clicking player.
												Satellite satellite = new Satellite(e.getPlayer().getUniqueId(), id, b.getX(), b.getZ(), b
														.getLocation().getWorld());
												satellites.add(satellite);
												// Integer.valueOf makes this remove the value, not
												// the element at index id.
												launchingIds.remove(Integer.valueOf(id));
												// The block is cleared, followed by a smaller
												// explosion (power 3, no fire) under the same three
												// conditions used in drop().
												b.setType(Material.AIR);
												b.getLocation().getWorld()
														.playEffect(b.getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 150);
												if (checkExplosionWorldGuard(b.getLocation()) && checkExplosionTowny(b.getLocation())
														&& explosionsAllowed) {
													b.getLocation().getWorld().createExplosion(b.getLocation(), 3F, false);
												}
											}
										}, 20L);
									}
								}, 20L);
							}
						}, 20L);
					}
				}, 20L);
			}
		}
	}

	/**
	 * Returning true means the explosion may go ahead. The bypass setting or a missing WorldGuard
	 * plugin allows it outright; otherwise the OTHER_EXPLOSION flag of the regions at the location
	 * decides.
	 */
	public boolean checkExplosionWorldGuard(Location loc) {
		if (bypassWorldGuard)
			return true;
		WorldGuardPlugin wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
		if (wg == null)
			return true;
		RegionManager regionManager = wg.getRegionManager(loc.getWorld());
		ApplicableRegionSet set = regionManager.getApplicableRegions(new Vector(loc.getX(), loc.getY(), loc.getZ()));
		return set.allows(DefaultFlag.OTHER_EXPLOSION);
	}

	/**
	 * With the bypass off and Towny present, a location outside any town block allows the
	 * explosion; otherwise the town block's explosion permission decides.
	 */
	public boolean checkExplosionTowny(Location loc) {
		if (bypassTowny)
			return true;
		if (Bukkit.getPluginManager().getPlugin("Towny") == null)
			return true;
		return TownyUniverse.getTownBlock(loc) == null || TownyUniverse.getTownBlock(loc).getPermissions().explosion;
	}
}
