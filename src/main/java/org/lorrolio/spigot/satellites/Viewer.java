package org.lorrolio.spigot.satellites;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * What is needed to put a player back after viewing a satellite.
 */
public final class Viewer {

	public final Location loc;
	public final ItemStack[] inv;
	public final Satellite s;
	public final boolean flying;
	public final boolean allowFlight;

	public Viewer(Location loc, ItemStack[] inv, Satellite s, boolean flying, boolean allowFlight) {
		this.loc = loc;
		this.inv = inv;
		this.s = s;
		this.flying = flying;
		this.allowFlight = allowFlight;
	}
	
}
