// Stand-in for the AdMob SDK (no served package): fills each interstitial request with a blank
// ad; show() covers the activity with AdActivity, a blank full-screen screen, until it is closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    /** The ad on screen, told when AdActivity closes. */
    public static InterstitialAd showing;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // It always loads and ignores its arguments; the real SDK can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // The showing field is a hook of this stub only.
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    public void dismissed() {
        showing = null;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
