package package4.package3.package2.package1;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import package4.package3.package2.package1.package20.ChannelManager;
import package4.package3.package2.package1.package20.ChannelManager.TeleportResult;
import package4.package3.package2.package1.package20.TeleportChannel;

/**
 * The plug-in's main class. It loads the settings and channels on enable and handles drtpnear:
 * players use a channel themselves, the console sends a player through one.
 */
public class NearTeleportPlugin extends JavaPlugin {

    private Settings settings;
    private ChannelManager channelManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        settings = new Settings(getConfig());
        channelManager = new ChannelManager(this);
    }

    /**
     * "/drtpnear [argument]" from a player, "drtpnear <argument> <player>" from the console, which
     * bypasses the permission and the cooldown.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        Player player;
        if(sender instanceof Player) {
            player = (Player) sender;
        }
        else if(args.length == 2) {
            player = Bukkit.getPlayerExact(args[1]);
            if(player == null) {
                sender.sendMessage("Unknown player: " + args[1]);
                return true;
            }
        }
        else {
            sender.sendMessage("Usage: drtpnear <argument> <player>");
            return true;
        }

        TeleportChannel channel = args.length == 0 ? channelManager.getDefaultChannel() : channelManager.getChannel(args[0]);
        if(channel == null) {
            sender.sendMessage(args.length == 0 ? "There is no default channel." : "Unknown channel: " + args[0]);
            return true;
        }

        try {
            TeleportResult result = channel.findDestination(player, player != sender);
            player.teleport(result.getLocation());
        } catch(IllegalStateException e) {
            sender.sendMessage(refusal(e.getMessage()));
        }
        return true;
    }

    /**
     * Turns a refusal code of TeleportChannel.findDestination into a readable line.
     */
    private static String refusal(String code) {
        if(code.startsWith("COOLDOWN_")) {
            return "You must wait " + code.substring("COOLDOWN_".length()) + " seconds before using this channel again.";
        }
        switch(code) {
            case "NO_PERMISSION":
                return "You do not have permission to use this channel.";
            case "NO_HUNGER":
                return "You are too hungry to teleport.";
            case "MIN_ONLINE":
                return "Not enough players are online.";
            case "EMPTY_WORLD":
                return "There is nobody else in this channel's world.";
            case "NO_SAFE_SPOT":
                return "No safe place to land was found.";
            default:
                return code;
        }
    }

    public Settings getSettings() {
        return settings;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }
}
