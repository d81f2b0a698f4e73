/*
 * Stores each loaded AdMob native ad in NativeAdManager's shared adMobAd field, replacing any ad
 * held before.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps a loaded AdMob native ad in the manager.
 */
public class AdMobNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    private final NativeAdManager manager;

    public AdMobNativeLoadedListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        manager.adMobAd = ad;
    }
}
