/*
 * Holds at most one AdMob and one Facebook native ad, in public fields that callers fill in.
 * isLoaded and showIn read the fields with the same priority, AdMob first.
 */
package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Keeps the loaded AdMob or Facebook native ad and places it in a container.
 */
public class NativeAdManager implements NativeAdSource {

    public Activity activity;
    public NativeAd adMobAd;
    public com.facebook.ads.NativeAd facebookAd;

    @Override
    public boolean isLoaded() {
        // An AdMob ad counts as loaded as soon as it is set; a Facebook ad also needs isAdLoaded.
        return adMobAd != null || (facebookAd != null && facebookAd.isAdLoaded());
    }

    @Override
    public void showIn(RelativeLayout container) {
        // The container is emptied even when neither ad is ready, so it then shows nothing.
        container.removeAllViews();
        if (adMobAd != null) {
            NativeAdView adView = new NativeAdView(container.getContext());
            adView.setNativeAd(adMobAd);
            container.addView(adView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else if (facebookAd != null && facebookAd.isAdLoaded()) {
            NativeAdLayout adLayout = new NativeAdLayout(container.getContext());
            facebookAd.registerViewForInteraction(adLayout);
            container.addView(adLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
