// Stand-in for the AdMob SDK (no served package): events of a native ad request.
package com.google.android.gms.ads;

/**
 * The real SDK also reports clicks and impressions.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
