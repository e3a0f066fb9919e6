package package4.package3.package2.package1;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The plug-in's root settings from config.yml.
 */
public class Settings {

    private final int minOnlinePlayers;

    public Settings(ConfigurationSection config) {
        this.minOnlinePlayers = config.getInt("minOnlinePlayers");
    }

    /**
     * Players that must be online, the requester included, before a NEAR_PLAYERS channel works.
     */
    public int getMinOnlinePlayers() {
        return minOnlinePlayers;
    }
}
