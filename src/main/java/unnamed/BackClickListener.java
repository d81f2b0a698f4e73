/*
 * Routes a click on the now-playing screen's back view to the activity's onBackPressed, so it
 * behaves exactly like the system back key.
 */
package unnamed;

import android.view.View;

import com.utility.colorfulvolume.now.NowPlayingActivity;

/**
 * The now-playing screen's back button acts as the back key.
 */
public class BackClickListener implements View.OnClickListener {

    private final NowPlayingActivity activity;

    public BackClickListener(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
