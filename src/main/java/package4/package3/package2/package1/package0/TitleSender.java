package package4.package3.package2.package1.package0;

import org.bukkit.entity.Player;

/**
 * Sends titles to players.
 */
public class TitleSender {

    /**
     * Shows the title, and the subtitle unless it is null, with the timings in ticks.
     */
    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
