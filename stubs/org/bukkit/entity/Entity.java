// Stand-in of the Bukkit API (not the real one): a thing in a world.
package org.bukkit.entity;

/**
 * What an entity event is about.
 */
public interface Entity {
}
