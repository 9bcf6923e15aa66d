/*
 * Miscellaneous activity and app helpers. These cover duration formatting, launching a package or
 * falling back to its store page, and debug-only timing marks. They also count "hard opens" in
 * permanent settings, choose among exit dialogs, build a mail intent and check permissions. The
 * exit flow picks one of three paths. It shows a plain confirm dialog when cross promotion is off
 * or not ready, a PromoDialog when a filtered promo app exists, and otherwise a confirm dialog
 * with a rate option.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.resource.PromoAppLoader;
import app.promo.model.PromoApp;
import app.resources.StringIds;

import com.mimetra.ad.view.PromoDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MiscUtil {
    /**
     * The value 0 doubles as "not loaded", so a stored 0 is re-read from preferences on every
     * call.
     */
    private static long firstHardOpenTimes;
    /**
     * Created lazily, and only filled while debug logging is enabled.
     */
    private static HashMap<String, Long> timeMarks;
    
    public static String formatDuration(long millis) {
        // Sub-second remainders are dropped. For example, 3,725,400 ms becomes 3725 s, which
        // formats as "01:02:05". Hours are not wrapped, so 90,000 s gives "25:00:00". Zero or
        // negative input gives all zeros.
        millis = TimeUnit.MILLISECONDS.toSeconds(millis);
        if (millis <= 0L) {
            return "00:00:00";
        }
        return String.format("%02d:%02d:%02d", millis / 3600L, millis % 3600L / 60L, millis % 60L);
    }

    public static void launchApp(final Activity activity, final String packageName) {
        final Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the store page is opened instead, using source 2.
        if (launchIntentForPackage == null) {
            IntentUtil.openMarketByPackageName(activity, 2, packageName);
            return;
        }
        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
        activity.startActivity(launchIntentForPackage);
    }
    
    public static void markPassTime(final String tag) {
        if (LogUtil.alogdEnabled) {
            if (MiscUtil.timeMarks == null) {
                MiscUtil.timeMarks = new HashMap<String, Long>();
            }
            MiscUtil.timeMarks.put(tag, System.currentTimeMillis());
        }
    }
    
    public static void logPassTime(final String tag) {
        logPassTimeWithTag(tag, null);
    }
    
    public static void logPassTimeWithTag(final String tag, final String extra) {
        if (LogUtil.alogdEnabled) {
            // Expects an earlier markPassTime with the same tag while debug logging was on, since
            // the stored mark is read and unboxed here.
            String message = " -- pass time debug - " + tag + " - " + String.valueOf(System.currentTimeMillis() - MiscUtil.timeMarks.get(tag));
            if (extra != null) {
                message = message + ", " + extra;
            }
            LogUtil.logInfo("debugTime", message);
        }
    }

    public static long getFirstHardOpenTimes(final Context context) {
        if (MiscUtil.firstHardOpenTimes == 0L) {
            // Returns the timestamp countHardOpen stored on the first hard open, or 0 if none was
            // recorded.
            MiscUtil.firstHardOpenTimes = PrefsUtil.getPermanentSettings(context).getLong("app_first_hard_open_times", 0L);
        }
        return MiscUtil.firstHardOpenTimes;
    }

    public static void countHardOpen(final Context context) {
        final SharedPreferences prefs = PrefsUtil.getPermanentSettings(context);
        // The default of -1 distinguishes "never counted" from any stored count.
        final int savedCount = prefs.getInt("app_hard_open_count", -1);
        int openCount = 1;
        // The first call stores the current time and a count of 1; later calls add one, so a
        // stored 4 becomes 5.
        if (savedCount == -1) {
            // first hard open: remember when it happened
            prefs.edit().putLong("app_first_hard_open_times", System.currentTimeMillis()).apply();
        } else {
            openCount = 1 + savedCount;
        }
        prefs.edit().putInt("app_hard_open_count", openCount).apply();
    }
    
    public static void showExitDialogOrPromo(final Activity activity, final Runnable runnable) {
        final Context applicationContext = activity.getApplicationContext();
        // The plain exit dialog is used whenever cross promotion is disabled or the meta context
        // is not ready.
        if (!AppMetaDataHandler.getMeta(applicationContext).isCrossPromoEnabled || !BaseAppMetaContext.getInstance(applicationContext).isReady(applicationContext)) {
            DialogUtil.exitConfirmDialog(activity, new ExitRunnableClickListener(runnable)).show();
            return;
        }
        // A debug tag is passed only while logging is enabled; otherwise null is passed.
        final PromoApp filteredPromoApp = PromoAppLoader.getFilteredPromoApp(activity.getApplicationContext(), true, 1, false, LogUtil.alogdEnabled ? "MiscUtil.showExitDialogOrPromoExitDialog" : null);
        if (filteredPromoApp != null) {
            // The dialog is constructed on the calling thread but shown through the UI thread; the
            // exit runnable is handed to the dialog.
            activity.runOnUiThread(new DialogShowRunnable(new PromoDialog(2, activity, filteredPromoApp, runnable)));
        }
        else {
            // With no promo app available, the rate-enabled confirm dialog runs the runnable on
            // any button click.
            DialogUtil.exitConfirmDialogWithRate(activity, new PromoRunnableClickListener(runnable)).show();
        }
    }
    
    public static Activity getRootActivity(Activity parent) {
        // Walks the parent chain up to the topmost activity. An activity with no parent is
        // returned unchanged.
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        return parent;
    }
    
    public static void sendMail(final Activity activity, final String address, final String subject, final String body) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{ address });
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        // A null body leaves the TEXT extra out entirely.
        if (body != null) {
            intent.putExtra("android.intent.extra.TEXT", body);
        }
        intent.setType("plain/text");
        IntentUtil.startChooser(activity, intent, activity.getString(StringIds.send_mail));
    }
    
    public static boolean hasStoragePermission(final Context context) {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
    
    private static boolean hasPermission(final Context context, final String permission) {
        // The permission is checked for this app's own package, and only PERMISSION_GRANTED counts
        // as true.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
