/*
 * Click handler that reads the current song from the activity's playerManager and passes it to
 * NowPlayingActivity.openNowPlaying, together with two fixed flags.
 */
package unnamed;

import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;
import com.utility.colorfulvolume.now.NowPlayingActivity;

/**
 * Opens the now-playing screen for the current song from the bottom music ring.
 */
public class MusicProgressClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MusicProgressClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getCurrentSong answers null until the playback service is connected, so the screen can
        // be opened with no song.
        NowPlayingActivity.openNowPlaying(activity, activity.playerManager.getCurrentSong(), true, false);
    }
}
