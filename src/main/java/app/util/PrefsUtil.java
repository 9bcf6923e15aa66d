package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getNamedSettings(final Context context, final String name) {
        return context.getSharedPreferences(name, 0);
    }

    /**
     * Same file name on every call, so all callers share these preferences.
     */
    public static SharedPreferences getPermanentSettings(final Context context) {
        return context.getSharedPreferences("permanent_settings", 0);
    }

    public static SharedPreferences getTemporarySettings(final Context context) {
        return context.getSharedPreferences("temporary_settings", 0);
    }
}
