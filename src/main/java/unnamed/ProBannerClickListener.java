/*
 * Click handler that starts ProVersionActivity with an explicit intent from the MainActivity it
 * was built with; it keeps no other state and does nothing else.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;
import com.utility.colorfulvolume.purchases.ProVersionActivity;

/**
 * Opens the Pro screen.
 */
public class ProBannerClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ProBannerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ProVersionActivity.class));
    }
}
