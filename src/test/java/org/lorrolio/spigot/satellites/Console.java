package org.lorrolio.spigot.satellites;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.Server;

/**
 * The stand-in server in a folder, with the plug-in loaded through target/classes/plugin.yml, typed
 * at as its console.
 */
class Console {
    static final String GRID = "IRON_BLOCK IRON_BLOCK IRON_BLOCK IRON_BLOCK REDSTONE IRON_BLOCK COAL_BLOCK IRON_BLOCK COAL_BLOCK";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Server server;
    private int seen;

    Console(Path dir) throws Exception {
        server = new Server(dir.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    /** Types each line; a number lets that many ticks pass. Returns what was printed since the last call. */
    String type(String... lines) {
        for (String line : lines)
            if (line.matches("\\d+"))
                for (int i = Integer.parseInt(line); i > 0; i--)
                    server.tick();
            else
                server.line(line);
        String all = printed.toString(StandardCharsets.UTF_8);
        String since = all.substring(seen);
        seen = all.length();
        return since;
    }

    /** The player crafts a satellite block, stands at x 64 z, places it there and launches it. */
    String launch(String name, int x, int z) {
        String at = " " + x + " 64 " + z;
        return type("craft " + name + " " + GRID, "tp " + name + at, "place " + name + at, "use " + name + at, "80");
    }
}
