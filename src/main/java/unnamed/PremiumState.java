/*
 * Answers whether the app is purchased by reading a boolean from shared preferences on every call,
 * with no cache, so a purchase committed elsewhere shows on the next check.
 */
package unnamed;

import android.content.Context;

import com.utility.colorfulvolume.Tiing;

/**
 * The purchase state: unpaid unless a purchase was recorded in the "premium" preferences.
 */
public class PremiumState {

    public static final String PREFS = "premium";
    public static final String KEY_PURCHASED = "purchased";
    private static final PremiumState instance = new PremiumState();

    public static PremiumState getInstance() {
        return instance;
    }

    public boolean isPremium() {
        return Tiing.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PURCHASED, false);
    }
}
