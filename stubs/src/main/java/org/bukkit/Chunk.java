// Stand-in for Bukkit's Chunk: World hands out one object per chunk, so chunks compare by identity.
package org.bukkit;

public class Chunk {
}
