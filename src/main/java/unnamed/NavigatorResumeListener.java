/*
 * Success listener for an AppUpdateInfo task such as PageNavigator's infoTask. When the update has
 * already been downloaded it calls completeUpdate on the navigator's infoProvider, so init must
 * have run first; any other status is left alone.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * On resume, installs an update that finished downloading while the app was away.
 */
public class NavigatorResumeListener implements OnSuccessListener<AppUpdateInfo> {

    private final PageNavigator navigator;

    public NavigatorResumeListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            navigator.infoProvider.completeUpdate();
        }
    }
}
