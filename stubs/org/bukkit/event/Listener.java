// Stand-in of the Bukkit API (not the real one): a holder of event methods.
package org.bukkit.event;

/**
 * Registered with the plug-in manager, which calls its EventHandler methods.
 */
public interface Listener {
}
