/*
 * Saves and loads notification icons and texts in permanent SharedPreferences, with one key group
 * per task type. For example, type 2 uses "notify_type_2_smallicon", "_largeicon", "_title" and
 * "_text".
 */
package app.schedule.plan;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.LogUtil;
import app.util.PrefsUtil;

public class NotifyStore {
    public static void saveNotifySettings(int taskType, Context context, int smallIcon, int largeIcon, String title, String text) {
        SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);

        String keyBase = "notify_type_" + taskType;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyBase + "_smallicon", smallIcon);
        editor.putInt(keyBase + "_largeicon", largeIcon);
        editor.putString(keyBase + "_title", title);
        editor.putString(keyBase + "_text", text);

        // apply writes in the background, and the values are visible in memory immediately.
        editor.apply();
    }

    public static NotifySettings loadNotifySettings(int taskType, Context context) {
        // A type other than 1, 2 or 3 only triggers a debug toast, and loading still proceeds with
        // that key prefix.
        if(taskType!=1 && taskType!=2 && taskType!=3) {
            if (LogUtil.alogdEnabled) {
                LogUtil.showErrorToast(context, "NotificationSettings", "Task type is incorrect! Task type - " + taskType);
            }
        }

        NotifySettings data = new NotifySettings();
        SharedPreferences pref = PrefsUtil.getPermanentSettings(context);

        String keyBase = "notify_type_" + taskType;

        // Unsaved values come back as -1 for icons and null for title and text.
        data.smallIcon = pref.getInt(keyBase + "_smallicon", -1);
        data.largeIcon = pref.getInt(keyBase + "_largeicon", -1);
        data.title = pref.getString(keyBase + "_title", null);
        data.text = pref.getString(keyBase + "_text", null);

        return data;
    }
}
