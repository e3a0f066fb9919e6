// Stand-in of the Bukkit API (not the real one): an online player. What the player gets is printed
// by the stand-in server as a line starting with the player's name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/**
 * A player with a location, a food level and permissions.
 */
public class Player implements Entity, CommandSender {

    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private int foodLevel = 20;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.out = out;
        this.location = location;
        print("joined: " + location);
    }

    private void print(String line) {
        out.println(name + " " + line);
    }

    public String getName() {
        return name;
    }

    /** Returns a copy: moving it does not move the player. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location.clone();
        print("teleported: " + location);
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    /** Gives the permission, for the stand-in server's perm line. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
        print("food: " + foodLevel);
    }

    public void addPotionEffect(PotionEffect effect) {
        print("effect: " + effect);
    }

    @Override
    public void sendMessage(String message) {
        print("message: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        print("title: " + title + (subtitle == null ? "" : " | " + subtitle) + " (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
    }
}
