/*
 * Holds at most one preloaded interstitial in a process-wide singleton. load does nothing for
 * premium users, while an ad is already held, or while a request is in flight. show hands the held
 * ad over and clears the field so it is shown once, then reloads after the user dismisses it.
 * Callers use show's result to decide whether to put off their own action until the ad closes.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial manager: keeps one loaded interstitial and shows it at the "before" and
 * "after" placements, unless the user is premium or the placement is off.
 */
public class AdHelper {

    public static final AdHelper instance = new AdHelper();

    public InterstitialAd interstitialAd;
    /**
     * Blocks duplicate requests; it is reset on both success and failure, so a failed load can be
     * tried again.
     */
    private boolean loading = false;

    public void load(Activity activity) {
        if (PremiumState.getInstance().isPremium() || interstitialAd != null || loading) return;
        loading = true;
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                    }
                });
    }

    /**
     * Shows the loaded interstitial for the placement and loads the next one once it closes.
     * Answers whether an ad now covers the activity.
     */
    public boolean show(Activity activity, String placement) {
        if (interstitialAd == null || PremiumState.getInstance().isPremium()
                || !PlacementConfig.getInstance().getPlacement(placement, "admob", false).isActive()) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        // Cleared before showing, so a second show call cannot present the same ad again.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                load(activity);
            }
        });
        ad.show(activity);
        return true;
    }
}
