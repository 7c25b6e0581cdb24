/*
 * A snapshot of a player's location, inventory and flight state taken when viewing starts,
 * together with the satellite the view follows.
 */
package org.lorrolio.spigot.satellites;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public final class Viewer {

	public final Location loc;
	public final ItemStack[] inv;
	public final Satellite satellite;
	public final boolean flying;
	public final boolean allowFlight;

	public Viewer(Location loc, ItemStack[] inv, Satellite satellite, boolean flying, boolean allowFlight) {
		this.loc = loc;
		this.inv = inv;
		this.satellite = satellite;
		this.flying = flying;
		this.allowFlight = allowFlight;
	}
	
}
