/*
 * Keeps one satellite's owner, id, block position and world, and stores satellites in a
 * FileConfiguration with one section per id under "satellite". saveSatellite writes an entry,
 * getSatellites rebuilds a list from every entry, and cleanUpConfiguration drops the whole section
 * and saves the file. move lets a satellite drift one block along x or z while its chunk is
 * loaded.
 */
package org.lorrolio.spigot.satellites;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class Satellite {

    private UUID owner;
    private int id, x, z;
    private World world;
    private boolean remoteControlled;

    public Satellite(UUID owner, int id, int x, int z, World world) {
        this.owner = owner;
        this.id = id;
        this.x = x;
        this.z = z;
        this.world = world;
        this.remoteControlled = false;
    }

    public UUID getOwner() {
        return owner;
    }

    public Integer getId() {
        return id;
    }

    public World getWorld() {
        return world;
    }

    public static void saveSatellite(Satellite satellite, FileConfiguration config) {
        // Id 7 gives the section "satellite.id7", so saving another satellite with the same id
        // replaces the earlier entry.
        String configBase = "satellite.id" + satellite.id;
        config.set(configBase + ".owner", satellite.owner.toString());
        config.set(configBase + ".id", satellite.id);
        config.set(configBase + ".pos.x", satellite.x);
        config.set(configBase + ".pos.z", satellite.z);
        config.set(configBase + ".pos.w", satellite.world.getName());
    }

    public static List<Satellite> getSatellites(FileConfiguration fileConfiguration) {
        List<Satellite> satellites = new ArrayList<>();
        ConfigurationSection section = fileConfiguration.getConfigurationSection("satellite");

        // Without a "satellite" section, an empty list is returned.
        if(section == null)
            return satellites;

        for (String key:
             section.getKeys(false)) {
            // Each value is read by the section key, and the world is looked up by its stored name
            // among the worlds Bukkit currently has.
            Satellite satellite = new Satellite(
                    UUID.fromString(fileConfiguration.getString("satellite." + key + ".owner")),
                    fileConfiguration.getInt("satellite." + key +".id"),
                    fileConfiguration.getInt("satellite." + key + ".pos.x"),
                    fileConfiguration.getInt("satellite." + key + ".pos.z"),
                    Bukkit.getWorld(fileConfiguration.getString("satellite." + key + ".pos.w")));
            satellites.add(satellite);
        }
        return satellites;
    }

    public static void cleanUpConfiguration(FileConfiguration config, File file) {
        // Setting the section to null removes it, and a failed save is only printed, not thrown.
        config.set("satellite", null);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void move() {
        // A satellite moves only while the chunk it is in, (x >> 4, z >> 4), is loaded.
        if(Arrays.asList(world.getLoadedChunks()).contains(world.getChunkAt(x >> 4, z >> 4))) {
            Random rand = new Random();
            // nextInt(2) yields 0 or 1 with even odds, so each move adds one to either x or z, and
            // neither value ever shrinks.
            if(rand.nextInt(2) == 1)
                x += 1;
            else
                z += 1;
        }
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
