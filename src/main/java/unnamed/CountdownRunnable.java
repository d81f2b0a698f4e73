/*
 * Reads and writes SleepTimer's shared remaining, handler and tickTask fields.
 */
package unnamed;

/**
 * One tick of the sleep timer, once a second: counts remaining down, and at zero runs the finish
 * callback instead of posting itself again.
 */
public class CountdownRunnable implements Runnable {

    private final SleepTimer timer;
    private final TimerFinishCallback callback;

    public CountdownRunnable(SleepTimer timer, TimerFinishCallback callback) {
        this.timer = timer;
        this.callback = callback;
    }

    @Override
    public void run() {
        // For example, 2500 ms becomes 1500, then 500, then -500, so the finish runs on the third
        // tick and a part second rounds up.
        timer.remaining -= 1000L;
        if (timer.remaining > 0L) {
            timer.handler.postDelayed(this, 1000L);
        } else {
            // Cleared before the callback runs, so the callback sees no pending tick.
            timer.tickTask = null;
            callback.run();
        }
    }
}
