// Stand-in of the Bukkit API (not the real one): a command that plugin.yml declares.
package org.bukkit.command;

/**
 * The command handed to the plug-in's onCommand.
 */
public class Command {
}
