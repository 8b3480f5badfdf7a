// Stand-in for the Bukkit API: a repeating task, run by the stand-in Server on its ticks.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    /**
     * As on a server, a delay or period below 1 means the next tick or every tick.
     */
    public BukkitTask(Runnable task, long currentTick, long delay, long period) {
        this.task = task;
        this.nextTick = currentTick + Math.max(1, delay);
        this.period = Math.max(1, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Runs the task when it is due on this tick.
     */
    public void tick(long currentTick) {
        if (cancelled || currentTick < nextTick) return;
        nextTick = currentTick + period;
        task.run();
    }
}
