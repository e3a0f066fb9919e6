// Stand-in of the Bukkit API (not the real one): a handful of block materials.
package org.bukkit;

/**
 * Block materials the stand-in worlds are made of.
 */
public enum Material {
    AIR, GRASS, STONE, SAND, WATER, LAVA;
}
