// Stand-in for the AdMob SDK (no served package): events of a full-screen ad.
package com.google.android.gms.ads;

/**
 * Only dismissal is reported.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
