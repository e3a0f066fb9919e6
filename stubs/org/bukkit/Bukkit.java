// Stand-in of the Bukkit API (not the real one): the static entry point, answered by the stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Hands out the running server's worlds, players and plug-in manager.
 */
public final class Bukkit {

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return StandInServer.current.worlds.get(name);
    }

    public static Player getPlayerExact(String name) {
        return StandInServer.current.players.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return StandInServer.current.players.values();
    }

    public static PluginManager getPluginManager() {
        return StandInServer.current.pluginManager;
    }
}
