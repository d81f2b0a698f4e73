/*
 * Clears NativeAdManager's shared adMobAd field when an AdMob native request fails, so no earlier
 * ad is kept after a failed load.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Clears the manager's AdMob native ad when the request fails.
 */
public class AdMobNativeAdListener extends AdListener {

    private final NativeAdManager manager;

    public AdMobNativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.adMobAd = null;
    }
}
