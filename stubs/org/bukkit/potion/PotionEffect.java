// Stand-in of the Bukkit API (not the real one): a potion effect to give a player.
package org.bukkit.potion;

/**
 * A type, a duration in ticks and a 0-based amplifier.
 */
public class PotionEffect {

    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        // Accepts a null type, unlike Bukkit's constructor, which throws.
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type + " for " + duration + " ticks, amplifier " + amplifier;
    }
}
