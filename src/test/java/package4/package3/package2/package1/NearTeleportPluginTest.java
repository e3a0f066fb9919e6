package package4.package3.package2.package1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, run through the stand-in server's console lines.
 */
class NearTeleportPluginTest {

    // "ground" lives in an unknown world, so it uses "world"; its lava fill leaves x 4 z 6 as the
    // one safe column.
    private static final String CONFIG = """
            minOnlinePlayers: 2
            channels:
              ground:
                argument: Ground
                type: DEFAULT
                default: true
                world: nowhere
                range: {x: "0 ! 10", z: "0 ! 10"}
                teleportType: NORMAL
                blacklistedBlocks: [lava]
                hunger: 6
                cooldown: 2
                actions: ["title, &aAt {x} {y} {z}", "effect, speed 200 2"]
              sky:
                argument: sky
                type: DEFAULT
                range: {x: "3 ! 4", z: "-7 ! -6"}
                teleportType: SKY
                cooldown: 0
                actions: ["title, Sky && &7ground {y}"]
              near:
                argument: near
                type: NEAR_PLAYERS
                world: world
                nearRange: "0 ! 10"
                teleportType: NORMAL
                blacklistedBlocks: [lava]
                cooldown: 0
                actions: ["title, Near && {player}"]
            """;
    private static final String[] LAVA = {"fill world 0 0 9 9 LAVA 70", "fill world 4 6 4 6 SAND 70"};
    // Lava under every spot of "near" around bob at x 100 z 200.
    private static final String NEAR_LAVA = "fill world 100 200 109 209 LAVA 64";

    @TempDir
    File root;

    /** Starts the server on the config (null: the shipped one), types the lines, returns what it printed. */
    private String run(String config, String... lines) throws Exception {
        File file = new File(root, "plugins/NearTeleport/config.yml");
        if(config != null) {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = new StandInServer(root, new PrintStream(out, true, StandardCharsets.UTF_8), "nether");
        for(String line : lines) {
            server.console(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String withLava(String... lines) throws Exception {
        return run(CONFIG, Stream.concat(Stream.of(LAVA), Stream.of(lines)).toArray(String[]::new));
    }

    @Test
    void startWritesTheDefaultConfigWhoseDefaultChannelTeleportsInRange() throws Exception {
        String out = run(null, "join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear");
        assertTrue(new File(root, "plugins/NearTeleport/config.yml").exists());
        Matcher m = Pattern.compile("alice teleported: world (-?\\d+) 64 (-?\\d+)").matcher(out);
        assertTrue(m.find(), out);
        assertTrue(Math.abs(Integer.parseInt(m.group(1))) <= 500 && Math.abs(Integer.parseInt(m.group(2))) <= 500, out);
    }

    @Test
    void defaultChannelLandsOnTheGroundOffBlacklistedBlocksInFallbackWorld() throws Exception {
        String out = withLava("join alice nether 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear");
        assertTrue(out.contains("alice teleported: world 4 70 6"), out);
        String none = run(CONFIG, LAVA[0], "join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear");
        assertTrue(none.endsWith("alice message: No safe place to land was found.\n"), none);
    }

    @Test
    void namedChannelMatchesIgnoringCaseAndRefusesUnknown() throws Exception {
        String out = run(CONFIG, "join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear SKY", "alice /drtpnear nope");
        assertTrue(out.contains("alice teleported: world 3 164 -7"), out);
        assertTrue(out.contains("alice message: Unknown channel: nope"), out);
    }

    @Test
    void skyShowsTheGroundAndCancelsOnlyTheNextFall() throws Exception {
        String out = run(CONFIG, "join alice world 0 0", "fill world 3 -7 3 -7 SAND 80", "perm alice drtpnear.allchannels",
                "alice /drtpnear sky", "fall alice", "fall alice");
        assertTrue(out.contains("alice title: Sky | §7ground 80 (5, 60, 5)"), out);
        assertTrue(out.contains("alice teleported: world 3 180 -7"), out);
        assertTrue(out.endsWith("alice fall: cancelled\nalice fall: not cancelled\n"), out);
    }

    @Test
    void nearPlayersLandsNearAnotherPlayer() throws Exception {
        String out = run(CONFIG, "join bob world 100 200", "join alice nether 0 0", NEAR_LAVA, "fill world 105 205 105 205 SAND 64",
                "perm alice drtpnear.allchannels", "alice /drtpnear near");
        assertTrue(out.contains("alice title: Near | bob (5, 60, 5)"), out);
        assertTrue(out.contains("alice teleported: world 105 64 205"), out);
    }

    @Test
    void nearPlayersRefusesTooFewOnlineAnEmptyWorldOrNoSafeSpot() throws Exception {
        String tooFew = run(CONFIG, "join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear near");
        assertTrue(tooFew.contains("alice message: Not enough players are online."), tooFew);
        String empty = run(CONFIG, "join alice world 0 0", "join bob nether 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear near");
        assertTrue(empty.contains("alice message: There is nobody else in this channel's world."), empty);
        String lava = run(CONFIG, "join alice world 0 0", "join bob world 100 200", NEAR_LAVA, "perm alice drtpnear.allchannels", "alice /drtpnear near");
        assertTrue(lava.endsWith("alice message: No safe place to land was found.\n"), lava);
    }

    @Test
    void permissionIsNeededForAllChannelsOrTheChannelsKey() throws Exception {
        String out = run(CONFIG, "join alice world 0 0", "alice /drtpnear sky", "perm alice drtpnear.channel.sky", "alice /drtpnear sky");
        assertTrue(out.contains("alice message: You do not have permission to use this channel.\nalice title"), out);
        assertTrue(out.contains("alice teleported: world 3 164 -7"), out);
    }

    @Test
    void cooldownCountsDownInTicksUnlessBypassed() throws Exception {
        String out = withLava("join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear", "alice /drtpnear",
                "tick 20", "alice /drtpnear", "tick 20", "alice /drtpnear");
        assertTrue(out.contains("alice message: You must wait 2 seconds before using this channel again.\n"
                + "alice message: You must wait 1 seconds before using this channel again.\nalice food: 8"), out);
        String bypass = withLava("join alice world 0 0", "perm alice drtpnear.allchannels", "perm alice drtpnear.cooldown.bypass",
                "alice /drtpnear", "alice /drtpnear");
        assertEquals(2, bypass.split("teleported").length - 1, bypass);
        String zero = run(CONFIG, "join alice world 0 0", "join bob world 100 200", "perm alice drtpnear.allchannels",
                "alice /drtpnear sky", "alice /drtpnear sky", "alice /drtpnear near", "alice /drtpnear near");
        assertEquals(4, zero.split("teleported").length - 1, zero);
    }

    @Test
    void hungerIsTakenAndTooLittleFoodRefuses() throws Exception {
        String out = withLava("join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear", "tick 40", "food alice 5", "alice /drtpnear");
        assertTrue(out.contains("alice food: 14"), out);
        assertTrue(out.endsWith("alice food: 5\nalice message: You are too hungry to teleport.\n"), out);
    }

    @Test
    void actionsSendTheTitleWithCoordinatesAndTheEffectAtItsLevel() throws Exception {
        String out = withLava("join alice world 0 0", "perm alice drtpnear.allchannels", "alice /drtpnear ground");
        assertTrue(out.contains("alice title: §aAt 4 70 6 (5, 60, 5)\nalice effect: SPEED for 200 ticks, amplifier 1"), out);
    }

    @Test
    void consoleSendsAPlayerWithoutPermissionOrCooldown() throws Exception {
        String out = withLava("join alice world 0 0", "drtpnear ground alice", "drtpnear ground alice", "drtpnear ground", "drtpnear ground zed");
        assertEquals(2, out.split("alice teleported: world 4 70 6").length - 1, out);
        assertTrue(out.endsWith("CONSOLE message: Usage: drtpnear <argument> <player>\nCONSOLE message: Unknown player: zed\n"), out);
    }
}
