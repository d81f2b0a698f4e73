/*
 * Given the store's update info, asks the activity's pageNavigator update manager to start a
 * flexible update flow, tagged with REQUEST_UPDATE as the activity result code.
 */
package unnamed;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Starts a flexible update when the store has one.
 */
public class NavigatorInfoCallback implements PageNavigator.InfoCallback {

    private final MainActivity activity;

    public NavigatorInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(AppUpdateInfo info) {
        // Updates that are unavailable, already in progress or only allowed as immediate fall
        // through with no action.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                activity.pageNavigator.infoProvider.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE,
                        activity, PageNavigator.REQUEST_UPDATE);
            } catch (Exception e) {
                // A failure to start the flow is only logged, and the app keeps running without
                // the update.
                e.printStackTrace();
            }
        }
    }
}
