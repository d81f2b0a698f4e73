/*
 * Click handler that keeps the activity it was built with and forwards every click to that
 * activity's openMusicWithAd, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Opens the music screen, after an interstitial when one shows.
 */
public class MusicIconClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MusicIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMusicWithAd();
    }
}
