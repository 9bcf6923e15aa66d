/*
 * Stores the remove-ads purchase state in a static field on GooglePlayIapHelper and in the
 * permanent preferences.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.PrefsUtil;

/**
 * Remove-ads purchase state kept in the permanent settings under
 * GooglePlayIapHelper.PREFS_KEY_REMOVEADSSTATE; the values match GooglePlayIapHelper.getStateName
 * (99, the missing-key default, reads as blank).
 */
public class PurchaseUtil {
    public static final int _STATE_INIT = 1;
    public static final int _STATE_GRANTED = 2;
    public static final int _STATE_NOT_GRANTED = 3;

    /**
     * Updates the cached state and stores it; returns true only when the stored value changed.
     */
    public static boolean saveRemoveAdsState(int state, Context context) {
        // The static field is updated even when the method returns false.
        GooglePlayIapHelper.removeAdsState = state;
        SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);
        // With no key stored the read gives 99, so saving 2 writes it and returns true, and a
        // second save of 2 returns false.
        if (prefs.getInt(GooglePlayIapHelper.PREFS_KEY_REMOVEADSSTATE, 99) == state) {
            return false;
        }
        prefs.edit().putInt(GooglePlayIapHelper.PREFS_KEY_REMOVEADSSTATE, state).apply();
        return true;
    }
}
