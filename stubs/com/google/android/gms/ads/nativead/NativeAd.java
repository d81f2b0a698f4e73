// Stand-in for the AdMob SDK (no served package): a blank native ad.
package com.google.android.gms.ads.nativead;

/**
 * Has no content getters.
 */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
