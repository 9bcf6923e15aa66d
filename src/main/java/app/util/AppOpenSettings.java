/*
 * Keeps usage counters and marker values in the "permanent_settings" preferences file obtained
 * through PrefsUtil. Each counter is read with a default, incremented and written back with
 * apply(). The app-open count is also cached in a static field so repeated reads skip the
 * preferences lookup. The install day is written only once, and the rate and award values are
 * plain stored markers.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppOpenSettings {
    /**
     * A value of -1 means "not loaded yet". getAppOpenTimes fills it lazily, and countAppOpen
     * overwrites it with the incremented value, so both paths leave it equal to the stored count.
     */
    private static int appOpenCount = -1;
    
    public static void countAppOpen(final Context context) {
        final SharedPreferences permanentSettings = PrefsUtil.getPermanentSettings(context);
        // A missing key reads as 0, so the first call stores 1. The cache is set before the
        // asynchronous apply(), so getAppOpenTimes sees the new value at once.
        AppOpenSettings.appOpenCount = permanentSettings.getInt("times_open_app", 0) + 1;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SettingsCommonUtil", "countAppOpenTime, open_app count " + AppOpenSettings.appOpenCount);
        }
        permanentSettings.edit().putInt("times_open_app", AppOpenSettings.appOpenCount).apply();
    }

    public static void countAppRated(final Context context) {
        final SharedPreferences permanentSettings = PrefsUtil.getPermanentSettings(context);
        // Read and write happen in one expression, so with no stored value the result is 1.
        permanentSettings.edit().putInt("app_rated_count", permanentSettings.getInt("app_rated_count", 0) + 1).apply();
    }

    public static void countLauncherOpen(final Context context) {
        final SharedPreferences permanentSettings = PrefsUtil.getPermanentSettings(context);
        final int count = permanentSettings.getInt("times_open_launcher_activity", 0) + 1;
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SettingsCommonUtil", "times_open_launcher_activity count " + count);
        }
        permanentSettings.edit().putInt("times_open_launcher_activity", count).apply();
    }

    public static int getAppOpenTimes(final Context context) {
        // The load happens at most once per process. Changes to "times_open_app" made outside
        // countAppOpen are not seen afterwards.
        if (-1 == AppOpenSettings.appOpenCount) {
            AppOpenSettings.appOpenCount = PrefsUtil.getPermanentSettings(context).getInt("times_open_app", 0);
        }
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SettingsCommonUtil", "getAppOpenTimes, open_app count: " + AppOpenSettings.appOpenCount);
        }
        return AppOpenSettings.appOpenCount;
    }

    public static int getAppRatedCount(final Context context) {
        return PrefsUtil.getPermanentSettings(context).getInt("app_rated_count", 0);
    }

    public static String getInstallDay(final Context context) {
        // Returns null when no day was ever saved, and saveInstallDay depends on that null.
        return PrefsUtil.getPermanentSettings(context).getString("install_app_day", null);
    }

    public static int getLastRateOpenTime(final Context context) {
        final int lastRateOpenTime = PrefsUtil.getPermanentSettings(context).getInt("last_rate_open_time", 0);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SettingsCommonUtil", "last_rate_open_time - " + lastRateOpenTime);
        }
        return lastRateOpenTime;
    }

    public static String getLastAwardDay(final Context context) {
        // The default here is an empty string, unlike the null default used for the install day.
        return PrefsUtil.getPermanentSettings(context).getString("last_award_day_1", "");
    }

    public static void saveInstallDay(final Context context, final String day) {
        final SharedPreferences permanentSettings = PrefsUtil.getPermanentSettings(context);
        // The first saved day wins: later calls with a different day leave the stored value
        // unchanged.
        if (permanentSettings.getString("install_app_day", null) == null) {
            permanentSettings.edit().putString("install_app_day", day).apply();
        }
    }

    public static void saveLastRateOpenTime(final Context context, final int openTime) {
        PrefsUtil.getPermanentSettings(context).edit().putInt("last_rate_open_time", openTime).apply();
    }
}
