// Stand-in for the AdMob SDK (no served package): the blank full-screen interstitial; a tap or
// back closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View blank = new View(this);
        blank.setBackgroundColor(Color.DKGRAY);
        // Any tap closes the ad here; a real interstitial has a close button.
        blank.setOnClickListener(v -> finish());
        setContentView(blank);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (InterstitialAd.showing != null) {
            InterstitialAd.showing.dismissed();
        }
    }
}
