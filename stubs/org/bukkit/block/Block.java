// Stand-in of the Bukkit API (not the real one): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A block, known by its material.
 */
public class Block {

    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
