// Stand-in for Facebook Audience Network (no served package): events of a native ad request.
package com.facebook.ads;

public interface NativeAdListener {

    /**
     * The real listener also reports errors, clicks and impressions.
     */
    void onAdLoaded(NativeAd ad);
}
