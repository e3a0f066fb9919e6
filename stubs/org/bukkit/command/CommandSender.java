// Stand-in of the Bukkit API (not the real one): whoever typed a command.
package org.bukkit.command;

/**
 * A player or the console.
 */
public interface CommandSender {

    void sendMessage(String message);
}
