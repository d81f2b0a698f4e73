/*
 * Wraps the Play Core AppUpdateManager for one activity. init must run before setListener or any
 * use of infoProvider, because both stay null until then. init also starts the info request, and
 * callers attach their listeners to its task.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Checks the store for an in-app update of the app.
 */
public class PageNavigator {

    /**
     * Request code passed to startUpdateFlowForResult for the update flow.
     */
    public static final int REQUEST_UPDATE = 1001;

    public final Activity activity;
    public AppUpdateManager infoProvider;
    public Task<AppUpdateInfo> infoTask;

    public PageNavigator(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        infoProvider = AppUpdateManagerFactory.create(activity);
        // Each call to init creates a new manager and a new info request.
        infoTask = infoProvider.getAppUpdateInfo();
    }

    public void setListener(InstallStateUpdatedListener listener) {
        infoProvider.registerListener(listener);
    }

    public interface InfoCallback {
        void onInfo(AppUpdateInfo info);
    }
}
