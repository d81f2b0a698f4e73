/*
 * A lazily created singleton that holds the FirebaseAnalytics instance for the app.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Gives the screens the analytics service they log their events to.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    public final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsManager(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Synchronized so two threads cannot both create it; the static field keeps the application
     * context, not an activity.
     */
    public static synchronized AnalyticsManager get(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }
}
