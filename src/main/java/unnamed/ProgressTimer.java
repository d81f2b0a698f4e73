/*
 * Repeats task every INTERVAL_MS on the main looper, running it once at start, until stop is
 * called.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs task on the main thread once a second while started.
 */
public class ProgressTimer {

    public static final long INTERVAL_MS = 1000L;

    public Runnable task;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A null task skips the work, but the tick still schedules itself again.
            if (task != null) {
                task.run();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void start() {
        // Removing any pending tick first means repeated start calls never run two chains at
        // double rate.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
