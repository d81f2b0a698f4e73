/*
 * Implemented by NativeAdManager, whose showIn places nothing while isLoaded is false.
 */
package unnamed;

import android.widget.RelativeLayout;

/**
 * A source of the native ad shown in the exit dialog.
 */
public interface NativeAdSource {

    boolean isLoaded();

    void showIn(RelativeLayout container);
}
