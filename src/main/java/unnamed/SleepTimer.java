/*
 * Plain holder of the timer's handler, its repeating task and the time left, with no logic.
 */
package unnamed;

import android.os.Handler;

/**
 * State of the sleep timer; PlayControl's setSleepTimer sets it up and cancels it.
 */
public class SleepTimer {

    public Handler handler;
    public Runnable tickTask;
    /** Milliseconds left until playback pauses. */
    public long remaining;
}
