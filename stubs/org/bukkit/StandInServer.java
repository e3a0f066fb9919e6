// Stand-in of the game server (not a real one, and not part of the Bukkit API): it loads the plug-in
// that plugin.yml names, keeps flat worlds, players and ticking tasks, and carries out console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: fill, join, perm, food, tick, fall, "<player> /<command> [args]", and any other
 * line as a command typed at the console. What players and the console get is printed to out.
 */
public class StandInServer {

    /** The running server, which Bukkit and the other stand-ins reach. */
    public static StandInServer current;

    final Map<String, World> worlds = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    final PluginManager pluginManager = new PluginManager();
    /** Tasks run once a tick; each answers false when it is done. */
    public final List<BooleanSupplier> tasks = new ArrayList<>();
    /** The plug-in's folder, root/plugins/<name>. */
    public final File pluginFolder;
    private final PrintStream out;
    private final CommandSender console;
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    /** Creates the world "world" and one per name, then loads and enables the plug-in. */
    public StandInServer(File root, PrintStream out, String... worldNames) throws Exception {
        current = this;
        this.out = out;
        console = message -> out.println("CONSOLE message: " + message);
        worlds.put("world", new World("world"));
        for(String name : worldNames) {
            worlds.put(name, new World(name));
        }
        Map<?, ?> description;
        try(InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<?, ?>) description.get("commands");
        pluginFolder = new File(root, "plugins/" + description.get("name"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Carries out one console line. */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch(words[0]) {
            case "fill":
                worlds.get(words[1]).fill(number(words[2]), number(words[3]), number(words[4]), number(words[5]),
                        Material.valueOf(words[6]), number(words[7]));
                return;
            case "join":
                World world = worlds.get(words[2]);
                int x = number(words[3]), z = number(words[4]);
                players.put(words[1], new Player(words[1], new Location(world, x, world.getHighestBlockYAt(x, z), z), out));
                return;
            case "perm":
                players.get(words[1]).addPermission(words[2]);
                return;
            case "food":
                players.get(words[1]).setFoodLevel(number(words[2]));
                return;
            case "tick":
                for(int tick = number(words[1]); tick > 0; tick--) {
                    for(BooleanSupplier task : new ArrayList<>(tasks)) {
                        if(!task.getAsBoolean()) {
                            tasks.remove(task);
                        }
                    }
                }
                return;
            case "fall":
                EntityDamageEvent event = new EntityDamageEvent(players.get(words[1]), EntityDamageEvent.DamageCause.FALL);
                pluginManager.callEvent(event);
                out.println(words[1] + " fall: " + (event.isCancelled() ? "cancelled" : "not cancelled"));
                return;
        }
        Player player = players.get(words[0]);
        if(player != null && words.length > 1 && words[1].startsWith("/")) {
            command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else {
            command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Hands a command that plugin.yml declares to the plug-in. */
    private void command(CommandSender sender, String label, String[] args) {
        if(commands.containsKey(label)) {
            plugin.onCommand(sender, new Command(), label, args);
        } else {
            sender.sendMessage("Unknown command: " + label);
        }
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }

    /** Starts the server with the arguments as extra world names and reads console lines until their end. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line = in.readLine(); line != null; line = in.readLine()) {
            server.console(line);
        }
    }
}
