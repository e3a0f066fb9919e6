/*
 * Chooses a destination for one player on one channel and applies the channel's costs and effects,
 * without moving the player itself. findDestination checks permission, draws random candidate
 * points until isSafeSpot accepts one, then checks or starts the per-player cooldown, charges
 * food, runs applyActions for titles and potion effects and wraps the point in a TeleportResult.
 * Cooldowns live in a map that a repeating scheduler task counts down once per second. SKY results
 * also add the player to the ChannelManager's falling list so their landing damage is cancelled.
 */
package package4.package3.package2.package1.package20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import package4.package3.package2.package1.NearTeleportPlugin;
import package4.package3.package2.package1.package20.ChannelManager.Action;
import package4.package3.package2.package1.package20.ChannelManager.ChannelType;
import package4.package3.package2.package1.package20.ChannelManager.TeleportResult;
import package4.package3.package2.package1.package20.ChannelManager.TeleportType;
import package4.package3.package2.package1.package0.TitleSender;

public class TeleportChannel {

    // Random points drawn for one teleport before the channel gives up with NO_SAFE_SPOT.
    private static final int MAX_TRIES = 1000;

    private final NearTeleportPlugin plugin;
    private final String name, argument;
    private final ChannelType type;
    private final boolean isDefault;
    private final String rangeX, rangeZ;
    private final TeleportType teleportType;
    private final List<String> blacklistedBlocks;
    private final String hunger;
    private final List<Action> actions;
    private final String nearRange;
    /**
     * Resolved once in the constructor; it falls back to the world named "world" when the
     * configured name is missing or Bukkit knows no world by that name.
     */
    private final World world;
    private final int cooldown;
    /**
     * Holds the seconds left for each player; an entry exists only while its countdown task is
     * running.
     */
    private final Map<Player, Integer> cooldowns;

    public TeleportChannel(
            NearTeleportPlugin plugin,
            String name,
            String argument,
            ChannelType type,
            boolean isDefault,
            String rangeX,
            String rangeZ,
            TeleportType teleportType,
            List<String> blacklistedBlocks,
            String hunger,
            List<Action> actions,
            String nearRange,
            Object cooldown,
            String world
    ) {

        this.plugin = plugin;
        this.name = name;
        this.argument = argument;
        this.type = type;
        this.isDefault = isDefault;
        this.rangeX = rangeX;
        this.rangeZ = rangeZ;
        this.teleportType = teleportType;
        // Null lists become empty ones so later contains checks and loops need no null tests.
        this.blacklistedBlocks = blacklistedBlocks == null ? new ArrayList<>() : blacklistedBlocks;
        this.hunger = hunger;
        this.actions = actions == null ? new ArrayList<>() : actions;
        this.nearRange = nearRange;
        // A missing cooldown becomes -1. Below 1, cooldowns are off. Otherwise the value must be an
        // integer and counts down in seconds.
        this.cooldown = cooldown == null ? -1 : (int) cooldown;
        this.cooldowns = new HashMap<>();

        if(world != null) {
            this.world = Bukkit.getWorld(world) == null ? Bukkit.getWorld("world") : Bukkit.getWorld(world);
        }
        else this.world = Bukkit.getWorld("world");
    }

    /**
     * Failures are reported as IllegalStateException messages: NO_PERMISSION, COOLDOWN_<seconds
     * left>, NO_HUNGER, MIN_ONLINE, EMPTY_WORLD or NO_SAFE_SPOT. The cooldown is started before
     * the hunger check, so a NO_HUNGER failure still leaves the player on cooldown.
     */
    public TeleportResult findDestination(Player player, boolean bypass) throws IllegalStateException {

        if(!bypass) {
            // Either the all-channels node or a per-channel node built from the config key name
            // passes. With bypass set, both this check and the cooldown are skipped.
            if(!player.hasPermission("drtpnear.allchannels") && !player.hasPermission("drtpnear.channel." + getName())) {
                throw new IllegalStateException("NO_PERMISSION");
            }
        }

        if(getType().equals(ChannelType.DEFAULT)) {

            // Draws new random points until one passes, at most MAX_TRIES of them.
            int randomX, randomZ, highestBlockY, tries = 0;
            do {
                if(++tries > MAX_TRIES) {
                    throw new IllegalStateException("NO_SAFE_SPOT");
                }
                // Ranges use the form "min ! max" and the upper bound is exclusive: "-500 ! 500"
                // yields -500 to 499. min must be below max, or nextInt throws
                // IllegalArgumentException.
                String[] xRaw = getRangeX().split(" ! ");
                randomX = ThreadLocalRandom.current()
                        .nextInt(
                                Integer.parseInt(xRaw[0]),
                                Integer.parseInt(xRaw[1])
                        );
                String[] zRaw = getRangeZ().split(" ! ");
                randomZ = ThreadLocalRandom.current()
                        .nextInt(
                                Integer.parseInt(zRaw[0]),
                                Integer.parseInt(zRaw[1])
                        );

                // This height is used as the feet block; isSafeSpot then requires it and the block
                // above to be air.
                highestBlockY = world.getHighestBlockYAt(randomX, randomZ);
            } while(!isSafeSpot(world, randomX, highestBlockY, randomZ));

            Location location = new Location(world, randomX, highestBlockY, randomZ);

            // COOLDOWN

            if(bypass == false) {
                // The cooldown is checked only after a spot has been found, so a player still on
                // cooldown pays for the full spot search before being refused.
                if (cooldown > 0) {
                    if (!player.hasPermission("drtpnear.cooldown.bypass")) {
                        if (cooldowns.containsKey(player)) {
                            // The message carries the seconds left: with a cooldown of 30, ten
                            // seconds later it reads "COOLDOWN_20".
                            throw new IllegalStateException("COOLDOWN_" + cooldowns.get(player));
                        } else {
                            cooldowns.put(player, cooldown);
                            // Runs every 20 ticks after a 20-tick delay; starting from 3, the
                            // value drops to 2, 1 and then 0, at which point the entry is removed
                            // and the task stops.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    cooldowns.put(player, cooldowns.get(player) - 1);
                                    if (cooldowns.get(player) == 0) {
                                        cooldowns.remove(player);
                                        this.cancel();
                                    }
                                }
                            }.runTaskTimer(plugin, 20L, 20L);
                        }
                    }
                }
            }

            // HUNGER

            if(getHunger() != null) {
                // Hunger must be an integer string, and the player needs at least that food level:
                // food 20 with hunger 6 leaves 14, while food 5 with hunger 6 fails.
                int hunger = Integer.parseInt(getHunger());
                if(player.getFoodLevel() < hunger) {
                    throw new IllegalStateException("NO_HUNGER");
                }
                player.setFoodLevel(player.getFoodLevel() - hunger);
            }

            // ACTIONS

            applyActions(player, location, null);

            // TELEPORT TYPE

            if(getTeleportType().equals(TeleportType.NORMAL)) {

                return new TeleportResult(location, location.getBlockX(), location.getBlockY(), location.getBlockZ(), null);
            }
            else if(getTeleportType().equals(TeleportType.SKY)) {

                // Each SKY call adds another entry, so repeated SKY teleports before landing
                // stack; each cancelled fall removes only one.
                plugin.getChannelManager().getFallingPlayers().add(player);
                location.setY(highestBlockY + 100);
                // With ground at 64 the location is set to y 164 while the result's y field stays
                // 64.
                return new TeleportResult(location, location.getBlockX(), highestBlockY, location.getBlockZ(), null);
            }
        }
        else if(getType().equals(ChannelType.NEAR_PLAYERS)) {

            // A single "min ! max" range is used for both the x and z offsets, for example "-50 !
            // 50".
            String[] range = getNearRange().split(" ! ");

            // The online count covers every world and includes the requesting player.
            if(Bukkit.getOnlinePlayers().size() < plugin.getSettings().getMinOnlinePlayers()) {
                throw new IllegalStateException("MIN_ONLINE");
            }

            List<Player> players = new ArrayList<>();
            // Candidates are players in the channel's world, compared by world name, excluding the
            // requester, whose name is matched ignoring case.
            for(Player pl : Bukkit.getOnlinePlayers()) {
                if(pl.getWorld().getName().equals(world.getName())) {
                    if(!pl.getName().equalsIgnoreCase(player.getName())) {
                        players.add(pl);
                    }
                }
            }

            if(players.size() == 0) {
                throw new IllegalStateException("EMPTY_WORLD");
            }

            // Draws a new target and offsets until the spot passes, at most MAX_TRIES times.
            Random random = new Random();
            Player target;
            Location location;
            int highestBlockY, tries = 0;
            do {
                if(++tries > MAX_TRIES) {
                    throw new IllegalStateException("NO_SAFE_SPOT");
                }
                // The target is drawn again on every try, so an unsafe area around one player does
                // not block the search.
                target = players.get(random.nextInt(players.size()));
                location = target.getLocation();

                int randomX = ThreadLocalRandom.current()
                        .nextInt(
                                Integer.parseInt(range[0]),
                                Integer.parseInt(range[1])
                        );
                int randomZ = ThreadLocalRandom.current()
                        .nextInt(
                                Integer.parseInt(range[0]),
                                Integer.parseInt(range[1])
                        );

                // The offsets are added to the target's double coordinates; the block checks below
                // use the floored values from getBlockX and getBlockZ.
                location.setX(location.getX() + randomX);
                location.setZ(location.getZ() + randomZ);

                highestBlockY = world.getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
            } while(!isSafeSpot(world, location.getBlockX(), highestBlockY, location.getBlockZ()));

            location.setY(highestBlockY);

            // COOLDOWN

            if(bypass == false) {
                if (cooldown > 0) {
                    if (!player.hasPermission("drtpnear.cooldown.bypass")) {
                        if (cooldowns.containsKey(player)) {
                            throw new IllegalStateException("COOLDOWN_" + cooldowns.get(player));
                        } else {
                            cooldowns.put(player, cooldown);
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    cooldowns.put(player, cooldowns.get(player) - 1);
                                    if (cooldowns.get(player) == 0) {
                                        cooldowns.remove(player);
                                        this.cancel();
                                    }
                                }
                            }.runTaskTimer(plugin, 20L, 20L);
                        }
                    }
                }
            }

            // HUNGER

            if(getHunger() != null) {
                int hunger = Integer.parseInt(getHunger());
                if(player.getFoodLevel() < hunger) {
                    throw new IllegalStateException("NO_HUNGER");
                }
                player.setFoodLevel(player.getFoodLevel() - hunger);
            }

            // ACTIONS

            applyActions(player, location, target);

            // TELEPORT TYPE

            if(getTeleportType().equals(TeleportType.NORMAL)) {

                return new TeleportResult(location, location.getBlockX(), location.getBlockY(), location.getBlockZ(), target);
            }
            else if(getTeleportType().equals(TeleportType.SKY)) {

                plugin.getChannelManager().getFallingPlayers().add(player);
                // Raises the point to 100 blocks above the ground height found by the loop.
                location.setY(location.getY() + 100);
                return new TeleportResult(location, location.getBlockX(), highestBlockY, location.getBlockZ(), target);
            }
        }

        return null;
    }

    /**
     * A spot is refused when the lower-cased material name of the block below appears in the
     * blacklist, so an entry "lava" matches LAVA. Otherwise the feet and head blocks must both be
     * exactly Material.AIR; other materials fail.
     */
    private boolean isSafeSpot(World world, int randomX, int highestBlockY, int randomZ) {

        Block feetBlock = world.getBlockAt(randomX, highestBlockY, randomZ);
        Block underBlock = world.getBlockAt(randomX, highestBlockY - 1, randomZ);
        Block overBlock = world.getBlockAt(randomX, highestBlockY + 1, randomZ);

        if(blacklistedBlocks.contains(underBlock.getType().toString().toLowerCase())) {
            return false;
        }
        return feetBlock.getType() == Material.AIR && overBlock.getType() == Material.AIR;
    }

    /**
     * With no target (DEFAULT channels) titles fill {x}, {y} and {z} from the destination; with a
     * target (NEAR_PLAYERS) they fill only {player} with the target's name. Only the "title" and
     * "effect" names do anything; other action names are ignored. Because this runs before SKY
     * raises the location, {y} shows the ground height.
     */
    private void applyActions(Player player, Location location, Player target) {

        if(target == null) {
            for (Action action : getActions()) {
                switch (action.getName()) {
                    case "title":
                        String[] title = action.getArgs();
                        // One arg sends a main title only and two args add a subtitle; any other
                        // count sends nothing. "&" is turned into "§" for colour codes, and fixed
                        // timing values of 5, 60 and 5 are passed on.
                        if (title.length == 1) {
                            String main = title[0].replace("&", "§");
                            main = main.replace("{x}", String.valueOf(location.getBlockX()));
                            main = main.replace("{y}", String.valueOf(location.getBlockY()));
                            main = main.replace("{z}", String.valueOf(location.getBlockZ()));

                            TitleSender.sendTitle(player, main, null, 5, 60, 5);
                        } else if (title.length == 2) {
                            String main = title[0].replace("&", "§");
                            main = main.replace("{x}", String.valueOf(location.getBlockX()));
                            main = main.replace("{y}", String.valueOf(location.getBlockY()));
                            main = main.replace("{z}", String.valueOf(location.getBlockZ()));

                            String sub = title[1].replace("&", "§");
                            sub = sub.replace("{x}", String.valueOf(location.getBlockX()));
                            sub = sub.replace("{y}", String.valueOf(location.getBlockY()));
                            sub = sub.replace("{z}", String.valueOf(location.getBlockZ()));
                            TitleSender.sendTitle(player, main, sub, 5, 60, 5);
                        }
                        break;
                    case "effect":
                        for (String effect : action.getArgs()) {
                            // Each arg has the form "name duration level": "speed 200 2" gives
                            // SPEED for 200 ticks at amplifier 1, because the level is reduced by
                            // one.
                            String[] raw = effect.split(" ");
                            player.addPotionEffect(
                                    new PotionEffect(
                                            PotionEffectType.getByName(raw[0].toUpperCase()),
                                            Integer.parseInt(raw[1]),
                                            Integer.parseInt(raw[2]) - 1
                                    )
                            );
                        }
                        break;
                }
            }
        }
        else {
            for (Action action : getActions()) {
                switch (action.getName()) {
                    case "title":
                        String[] title = action.getArgs();
                        if(title.length == 1) {
                            String main = title[0].replace("&", "§");
                            // Only {player} is replaced on this path; {x}, {y} and {z} stay as
                            // literal text.
                            main = main.replace("{player}", target.getName());

                            TitleSender.sendTitle(player, main, null, 5,60,5);
                        }
                        else if(title.length == 2) {
                            String main = title[0].replace("&", "§");
                            main = main.replace("{player}", target.getName());

                            String sub = title[1].replace("&", "§");
                            sub = sub.replace("{player}", target.getName());

                            TitleSender.sendTitle(player, main, sub, 5,60,5);
                        }
                        break;
                    case "effect":
                        for(String effect : action.getArgs()) {
                            String[] raw = effect.split(" ");
                            player.addPotionEffect(
                                    new PotionEffect(
                                            PotionEffectType.getByName(raw[0].toUpperCase()),
                                            Integer.parseInt(raw[1]),
                                            Integer.parseInt(raw[2]) - 1
                                    )
                            );
                        }
                        break;
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getArgument() {
        return argument;
    }

    public ChannelType getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getRangeX() {
        return rangeX;
    }

    public String getRangeZ() {
        return rangeZ;
    }

    public TeleportType getTeleportType() {
        return teleportType;
    }

    /**
     * Entries are compared against lower-cased material names in isSafeSpot.
     */
    public List<String> getBlacklistedBlocks() {
        return blacklistedBlocks;
    }

    public String getHunger() {
        return hunger;
    }

    public List<Action> getActions() {
        return actions;
    }

    public String getNearRange() {
        return nearRange;
    }

    /**
     * Returns the resolved world, which may be the "world" fallback rather than the configured
     * name.
     */
    public World getWorld() {
        return world;
    }
}
