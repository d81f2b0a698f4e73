/*
 * Install-state listener for PageNavigator.setListener. When a flexible update reports DOWNLOADED
 * it calls completeUpdate to install it and restart the app; every other status is ignored. The
 * activity's pageNavigator must have run init first.
 */
package unnamed;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import com.utility.colorfulvolume.main.MainActivity;

/**
 * Installs an update once its download has finished.
 */
public class NavigatorListener implements InstallStateUpdatedListener {

    private final MainActivity activity;

    public NavigatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.pageNavigator.infoProvider.completeUpdate();
        }
    }
}
