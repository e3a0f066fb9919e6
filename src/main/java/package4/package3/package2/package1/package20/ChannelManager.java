/*
 * Builds the teleport channels from the plugin config's "channels" section and keeps a shared list
 * of players whose next fall damage should be cancelled. The constructor reads each channel
 * subsection, parses its action strings into Action objects, creates one TeleportChannel per key
 * and registers a listener for fall damage. TeleportChannel adds a player to the falling list when
 * it returns a SKY destination, and the listener cancels that player's next fall damage and
 * removes them. Lookups scan the channels in config order, return the first match and give null
 * when nothing matches.
 */
package package4.package3.package2.package1.package20;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

import package4.package3.package2.package1.NearTeleportPlugin;

public class ChannelManager {

    /**
     * Read from the config "type" value with valueOf, so the text must match a constant name
     * exactly. DEFAULT picks a point inside fixed x/z ranges; NEAR_PLAYERS picks a point offset
     * from another player in the channel's world.
     */
    public enum ChannelType {
        DEFAULT, NEAR_PLAYERS;
    }

    /**
     * SKY raises the destination 100 blocks above the ground and registers the player for
     * fall-damage cancelling.
     */
    public enum TeleportType {
        NORMAL, SKY;
    }

    /**
     * For SKY results the y field holds the ground height while the location sits 100 blocks
     * higher. The player field is the nearby target for NEAR_PLAYERS channels and null for DEFAULT
     * ones.
     */
    public static class TeleportResult {

        private final Location location;
        private final int x, y ,z;
        private final Player player;

        public TeleportResult(Location location, int x, int y, int z, Player player) {
            this.location = location;
            this.x = x;
            this.y = y;
            this.z = z;
            this.player = player;
        }

        public Location getLocation() {
            return location;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /**
     * Parsed from a config line of the form "name, arg1 && arg2"; for example "effect, speed 200 2
     * && jump 100 1" gives name "effect" and the two args "speed 200 2" and "jump 100 1".
     */
    public static class Action {

        private final String name;
        private final String[] args;

        Action(String name, String[] args) {
            this.name = name;
            this.args = args;
        }

        public String getName() {
            return name;
        }

        public String[] getArgs() {
            return args;
        }
    }

    private final NearTeleportPlugin plugin;
    private final List<TeleportChannel> channels;
    /**
     * Filled by TeleportChannel for SKY teleports and drained by the fall-damage listener, one
     * entry per cancelled fall.
     */
    private final List<Player> fallingPlayers;

    public ChannelManager(NearTeleportPlugin plugin) {

        channels = new ArrayList<>();
        fallingPlayers = new ArrayList<>();
        this.plugin = plugin;

        ConfigurationSection section = this.plugin.getConfig().getConfigurationSection("channels");
        for(String key : section.getKeys(false)) {

            ConfigurationSection sc = section.getConfigurationSection(key);

            List<Action> actions = new ArrayList<>();
            for(String raw : sc.getStringList("actions")) {
                // Only the text before the first ", " and the piece right after it are used; any
                // further ", " pieces are dropped.
                String[] parts = raw.split(", ");
                String name = parts[0];
                String[] args = parts[1].split(" && ");
                actions.add(new Action(name, args));
            }

            TeleportChannel channel = new TeleportChannel(
                plugin,
                key,
                sc.getString("argument"),
                ChannelType.valueOf(sc.getString("type")),
                sc.getBoolean("default"),
                sc.getString("range.x"),
                sc.getString("range.z"),
                TeleportType.valueOf(sc.getString("teleportType")),
                sc.getStringList("blacklistedBlocks"),
                sc.getString("hunger"),
                actions,
                sc.getString("nearRange"),
                sc.get("cooldown"),
                sc.getString("world")
            );

            channels.add(channel);
        }

        // EVENT LISTENER

        Bukkit.getPluginManager().registerEvents(new Listener() {

            @EventHandler
            public void onEntityDamage(EntityDamageEvent event) {
                // Only fall damage to players is checked. Removing the player after cancelling
                // means one SKY teleport spares exactly one fall.
                if(event.getCause().equals(EntityDamageEvent.DamageCause.FALL) && event.getEntity() instanceof Player) {
                    Player player = (Player) event.getEntity();
                    if(getFallingPlayers().contains(player)) {
                        event.setCancelled(true);
                        getFallingPlayers().remove(player);
                    }
                }
            }

        }, plugin);
    }

    public List<TeleportChannel> getChannels() {
        return channels;
    }

    public List<Player> getFallingPlayers() {
        return fallingPlayers;
    }

    /**
     * Matches the channel's argument, not its config key, ignoring case.
     */
    public TeleportChannel getChannel(String name) {
        for(TeleportChannel channel : channels) {
            if(channel.getArgument().equalsIgnoreCase(name)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Returns the first channel whose "default" flag is true, or null when none is set.
     */
    public TeleportChannel getDefaultChannel() {
        for(TeleportChannel channel : channels) {
            if(channel.isDefault()) {
                return channel;
            }
        }
        return null;
    }
}
