// Stand-in of the Bukkit API (not the real one): a task that the server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs after a delay and then every period, in server ticks, until cancelled.
 */
public abstract class BukkitRunnable implements Runnable {

    private boolean cancelled;

    /**
     * Scheduling again is allowed here; Bukkit throws IllegalStateException instead.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        long[] wait = {delay};
        StandInServer.current.tasks.add(() -> {
            if(--wait[0] <= 0) {
                wait[0] = period;
                run();
            }
            return !cancelled;
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
