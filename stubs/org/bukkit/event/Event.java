// Stand-in of the Bukkit API (not the real one): something that happened on the server.
package org.bukkit.event;

/**
 * The base of every event.
 */
public abstract class Event {
}
