// Stand-in for Bukkit's ChatColor: the colours Satellites names, and '&' codes turned into '§' codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    RED('c'), GRAY('7');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }

    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll(Pattern.quote("" + alt) + "([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
