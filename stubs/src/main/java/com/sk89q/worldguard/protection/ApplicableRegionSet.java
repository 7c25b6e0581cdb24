// Stand-in for WorldGuard's ApplicableRegionSet: every region here denies other explosions.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.DefaultFlag;

public class ApplicableRegionSet {
    private final int size;

    public ApplicableRegionSet(int size) { this.size = size; }

    public boolean allows(DefaultFlag flag) { return size == 0; }
}
