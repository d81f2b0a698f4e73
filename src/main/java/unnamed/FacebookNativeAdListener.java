/*
 * Stores a loaded Facebook native ad in NativeAdManager's shared facebookAd field, replacing any
 * ad held before.
 */
package unnamed;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Keeps a loaded Facebook native ad in the manager.
 */
public class FacebookNativeAdListener implements NativeAdListener {

    private final NativeAdManager manager;

    public FacebookNativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        manager.facebookAd = ad;
    }
}
