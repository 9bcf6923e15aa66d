/*
 * Opens SharedPreferences files in private mode: one by caller-given name, and two fixed files,
 * "permanent_settings" and "temporary_settings".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static SharedPreferences getNamedSettings(final Context context, final String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPermanentSettings(final Context context) {
        return context.getSharedPreferences("permanent_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTemporarySettings(final Context context) {
        return context.getSharedPreferences("temporary_settings", Context.MODE_PRIVATE);
    }
}
