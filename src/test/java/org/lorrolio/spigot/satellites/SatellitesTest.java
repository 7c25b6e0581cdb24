package org.lorrolio.spigot.satellites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SatellitesTest {
    static final String HELP = "§9/sat view <id> §7- §9You look through the eyes of a satellite.\n";
    static final String NOT_YOURS = "[alice] §cThat is not your satellite!";
    @TempDir
    Path dir;

    private Console withConfig(String yml) throws Exception {
        Files.createDirectories(dir.resolve("plugins/Satellites"));
        Files.writeString(dir.resolve("plugins/Satellites/config.yml"), yml);
        return new Console(dir);
    }

    private Console aliceAndBob() throws Exception {
        Console c = new Console(dir);
        c.type("join alice", "join bob");
        c.launch("alice", 3, 2);
        c.launch("bob", 5, 2);
        return c;
    }

    @Test
    void enableShowsBannerWritesConfigAndAnswersToAliases() throws Exception {
        String out = new Console(dir).type("sat", "satel", "satellites");
        assertTrue(out.contains("§9       v1.03") && out.contains("Metrics started"));
        assertEquals("explosions-allowed: true\nbypass-worldguard: true\nbypass-towny: true\n",
                Files.readString(dir.resolve("plugins/Satellites/config.yml")));
        assertEquals(3, out.split(Pattern.quote(HELP)).length - 1);
    }

    @Test
    void helpGoesToConsoleAndPlayers() throws Exception {
        String out = new Console(dir).type("join alice", "sat help", "chat alice /sat");
        assertTrue(out.contains("\n" + HELP) && out.contains("[alice] " + HELP));
    }

    @Test
    void onlyTheGridGivesTheSatelliteBlock() throws Exception {
        Console c = new Console(dir);
        c.type("join alice");
        assertFalse(c.type("craft alice " + Console.GRID.replace("REDSTONE", "AIR"), "info alice").contains("slot"));
        assertTrue(c.type("craft alice " + Console.GRID, "info alice")
                .contains("slot 0: IRON_BLOCK x1 §cSatellite [org.lorrolio.spigot.satellites]"));
    }

    @Test
    void onlyTheSatelliteBlockIsPlacedAsSatellite() throws Exception {
        Console c = new Console(dir);
        c.type("join alice", "craft alice " + Console.GRID);
        assertTrue(c.type("place alice 3 64 2").contains("Satellite placed."));
        Bukkit.getOnlinePlayers().iterator().next().getInventory().setItem(0, new ItemStack(Material.IRON_BLOCK, 1, (short) 0));
        String out = c.type("place alice 4 64 2", "use alice 4 64 2", "80");
        assertFalse(out.contains("Satellite placed.") || out.contains("Launching"));
    }

    @Test
    void brokenSatelliteBlockNoLongerLaunches() throws Exception {
        Console c = new Console(dir);
        c.type("join alice", "craft alice " + Console.GRID, "place alice 3 64 2", "break alice 3 64 2");
        assertFalse(c.type("use alice 3 64 2", "80").contains("Launching"));
    }

    @Test
    void launchWithinTwentyBlocksExplodesAndLeavesAir() throws Exception {
        Console c = new Console(dir);
        c.type("join alice", "craft alice " + Console.GRID, "place alice 3 64 2", "tp alice 30 64 2");
        assertFalse(c.type("use alice 3 64 2").contains("Launching"));
        String out = c.type("tp alice 3 64 2", "use alice 3 64 2", "80", "block 3 64 2", "chat alice /sat list");
        assertTrue(out.startsWith("Effect ENDER_SIGNAL at 3.0 64.0 2.0 data 50\n[alice] §1---------------\n"
                + "[alice] §3Launching..\n[alice] §3ID: 0\n"));
        assertEquals(5, out.split("Effect ENDER_SIGNAL").length - 1);
        assertTrue(out.endsWith("Explosion at 3.0 64.0 2.0 power 3.0 fire false\nAIR\n[alice] §c0§7 - §c3, 2\n"));
        String overlapping = c.type("craft alice " + Console.GRID, "place alice 5 64 2", "craft alice " + Console.GRID,
                "place alice 7 64 2", "use alice 5 64 2", "use alice 7 64 2");
        assertTrue(overlapping.contains("ID: 1") && overlapping.contains("ID: 2"));
    }

    @Test
    void satelliteStepsOnlyWhileItsChunkIsLoaded() throws Exception {
        Console c = new Console(dir);
        c.type("join alice");
        c.launch("alice", 300, 300);
        String moved = c.type("80", "chat alice /sat list");
        assertTrue(moved.matches("\\[alice] §c0§7 - §c(301, 300|300, 301)\n"), moved);
        assertEquals(moved, c.type("tp alice 0 64 0", "160", "chat alice /sat list"));
    }

    @Test
    void listShowsOwnSatellitesToPlayersOnly() throws Exception {
        String out = aliceAndBob().type("chat alice /sat list", "sat list");
        assertTrue(out.matches("\\[alice] §c0§7 - §c\\d+, \\d+\n§cThis command is for players only!\n"), out);
    }

    @Test
    void locNeedsOwnId() throws Exception {
        String out = aliceAndBob().type("chat alice /sat loc", "chat alice /sat loc 1", "chat alice /sat view 1",
                "chat alice /sat drop 1", "chat alice /sat loc 0");
        assertTrue(out.startsWith("[alice] §cYou need to specify your satellite identification number!\n"
                + String.join("\n", NOT_YOURS, NOT_YOURS, NOT_YOURS, "[alice] §c0§7 - §c")));
    }

    @Test
    void viewFollowsSatelliteAndCompassReturns() throws Exception {
        Console c = new Console(dir);
        c.type("join alice", "join bob", "craft alice " + Console.GRID);
        c.launch("alice", 3, 2);
        assertTrue(c.type("chat alice /sat view 0", "info alice").endsWith("alice at 3.0 73.0 2.0 yaw 0.0 pitch 90.0 flying true\n"
                + "slot 0: COMPASS x1 §c§oReturn [org.lorrolio.spigot.satellites]\ncannot see alice: alice bob\n"));
        assertTrue(c.type("80", "chat alice /sat view 0", "info alice").matches("(?s)alice at (4.0 73.0 2.0|3.0 73.0 3.0) .*"));
        assertEquals("alice at 3.0 64.0 2.0 yaw 0.0 pitch 0.0 flying false\n"
                + "slot 1: IRON_BLOCK x1 §cSatellite [org.lorrolio.spigot.satellites]\ncannot see alice:\n", c.type("use alice", "info alice"));
    }

    @Test
    void droppedSatelliteFallsExplodesAndLeavesSpacedust() throws Exception {
        Console c = new Console(dir);
        c.type("join alice");
        c.launch("alice", 3, 2);
        String out = c.type("chat alice /sat drop 0", "1200", "chat alice /sat list");
        for (String left : new String[] {"1 minute", "30 seconds", "20 seconds", "10 seconds", "5 seconds", "4 seconds", "3 seconds",
                "2 seconds", "1 second."})
            assertTrue(out.contains("Satellite will enter atmosphere in " + left));
        assertTrue(out.endsWith("[alice] §4Satellite is falling!\n[alice] §1---------------\n"));
        Matcher landed = Pattern.compile("Explosion at (\\d+).0 64.0 (\\d+).0 power 10.0 fire true").matcher(c.type("200"));
        assertTrue(landed.find());
        assertTrue(c.type("80", "block " + landed.group(1) + " 64 " + landed.group(2)).matches("CHEST \\[.*GLOWSTONE_DUST x\\d §eSpacedust.*\n"));
    }

    @Test
    void newSatelliteAfterDropTakesSmallestFreeId() throws Exception {
        Console c = new Console(dir);
        c.type("join alice");
        c.launch("alice", 3, 2);
        c.launch("alice", 5, 2);
        c.type("chat alice /sat drop 0", "1200");
        assertTrue(c.launch("alice", 7, 2).contains("ID: 0"));
        assertTrue(c.type("chat alice /sat list").matches("(\\[alice] §c[01]§7 - §c\\d+, \\d+\n){2}"));
    }

    @Test
    void satellitesAreSavedAndLoadedAgain() throws Exception {
        Console c = aliceAndBob();
        String before = c.type("chat alice /sat list", "chat bob /sat list");
        c.type("stop");
        Console again = new Console(dir);
        again.type("join alice", "join bob");
        assertEquals(before, again.type("chat alice /sat list", "chat bob /sat list"));
    }

    @Test
    void explosionsAllowedFalseStopsLaunchAndLandingExplosions() throws Exception {
        Console c = withConfig("explosions-allowed: false\n");
        c.type("join alice");
        String out = c.launch("alice", 3, 2) + c.type("chat alice /sat drop 0", "1500");
        assertTrue(out.contains("ID: 0") && out.contains("falling!"));
        assertFalse(out.contains("Explosion"));
    }

    /** Without the plug-in, then with it, then outside what the console line defines. */
    private void assertNoExplosionInside(String config, String define) throws Exception {
        Console c = withConfig(config);
        c.type("join alice");
        assertTrue(c.launch("alice", 3, 2).contains("Explosion"));
        c.type(define);
        assertFalse(c.launch("alice", 3, 2).contains("Explosion"));
        assertTrue(c.launch("alice", 30, 30).contains("Explosion at 30.0 64.0 30.0"));
    }

    @Test
    void worldGuardRegionStopsExplosionsInside() throws Exception {
        assertNoExplosionInside("bypass-worldguard: false\n", "region -10 -10 10 10");
    }

    @Test
    void townyTownBlockStopsExplosionsInside() throws Exception {
        assertNoExplosionInside("bypass-towny: false\n", "town 0 0");
    }
}
