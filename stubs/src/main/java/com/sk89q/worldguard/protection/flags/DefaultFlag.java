// Stand-in for WorldGuard's DefaultFlag.
package com.sk89q.worldguard.protection.flags;

public enum DefaultFlag { OTHER_EXPLOSION }
