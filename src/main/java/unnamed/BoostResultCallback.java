/*
 * Ignores the result's contents and asks AdHelper for the after interstitial; nothing shows when
 * no ad is loaded, the user is premium, or the placement is off.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Shows the "after" interstitial when the boost result screen returns.
 */
public class BoostResultCallback implements ActivityResultCallback<ActivityResult> {

    private final MainActivity activity;

    public BoostResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        AdHelper.instance.show(activity, "after");
    }
}
