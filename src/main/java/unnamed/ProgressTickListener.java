/*
 * Runnable that passes the player manager's current song to MainActivity.updateTotalProgress each
 * time it runs; it holds only the activity reference.
 */
package unnamed;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Each tick refreshes the main screen's ring from the current song's position.
 */
public class ProgressTickListener implements Runnable {

    private final MainActivity activity;

    public ProgressTickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTotalProgress(activity.playerManager.getCurrentSong());
    }
}
