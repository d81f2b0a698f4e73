// Stand-in for the AdMob SDK (no served package): the view a native ad is shown in, a blank box.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
        // The gray fill and 120dp minimum height exist only in this stub.
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }

    /** A blank ad has nothing to show. */
    public void setNativeAd(NativeAd ad) {
    }
}
