/*
 * When run, clears MainActivity's exitPending flag, so a later back press starts a new exit
 * window.
 */
package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Ends the window in which a second back press exits.
 */
public class ExitResetRunnable implements Runnable {

    private final MainActivity activity;

    public ExitResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
