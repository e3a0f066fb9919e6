// Stand-in of the Bukkit API (not the real one): a handful of potion effect types.
package org.bukkit.potion;

/**
 * Effect types known by their upper-case names.
 */
public enum PotionEffectType {
    SPEED, JUMP, SLOW_FALLING, REGENERATION;

    /** The type with that name, or null. */
    public static PotionEffectType getByName(String name) {
        for(PotionEffectType type : values()) {
            // Matches case-sensitively, unlike Bukkit, which ignores the name's case.
            if(type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
