/*
 * Groups static helpers for an Android app: font loading with a typeface cache, version code
 * lookup, device identification, feedback subject text, privacy policy launch, installed-package
 * checks and time formatting. Several values are cached in static fields on first use, with -100
 * marking an unread version code and a flag marking device info as loaded. getDevice,
 * getBluetoothName, getManufacturer and isSonyOrXperiaDevice read only those cached fields, so
 * initDeviceInfo must run first or they see null.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import app.resources.StringIds;
import app.ad.meta.BaseAppMetaContext;
import app.meta.ProjectRegistry;

import java.text.DateFormat;
import java.util.HashMap;

public class AppUtils {
    private static final HashMap<String, Typeface>
            typefaceCache  = new HashMap<>();

    /**
     * Warms the cache by loading each path once; a null or empty array does nothing.
     */
    public static void preloadTypefaces(Context ctx, String[] paths) {
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                getTypeface(ctx, path);
            }
        }
    }

    public static int getVersionCode(Context ctx) {
        // -100 means not yet read; if the package lookup fails it stays -100 and the lookup is
        // retried on the next call.
        if (cachedVersionCode == -100) {
            PackageManager manager = ctx.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                cachedVersionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedVersionCode;
    }
    private static int cachedVersionCode = -100;

    public static Typeface getTypeface(Context ctx, String fontPath) {
        // Only a successful load is cached; a failure shows an error toast, logs it and returns
        // Typeface.DEFAULT, so the same bad path is retried on every call.
        if (!typefaceCache.containsKey(fontPath)) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(TAG, "Font, Typeface [" + fontPath + "] is NOT in cache. Load it now.");

            Typeface ret;
            try {
                Typeface font = Typeface.createFromAsset(
                    ctx.getAssets(), fontPath);
                typefaceCache.put(fontPath, font);
                ret = font;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.showErrorToast(ctx, TAG, e.getLocalizedMessage());
                FlurryLogger.logAbnormal(ctx, "Utils.getTypeface", e.getLocalizedMessage());
                ret = Typeface.DEFAULT;
            }
            return ret;
        } else {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(TAG, "Font, Typeface [" + fontPath + "] already loaded in cache.");
            return typefaceCache.get(fontPath);
        }
    }

    public static void initDeviceInfo(Context ctx) {
        // Runs once; later calls keep the values read the first time.
        if (!deviceInfoLoaded) {
            // Read from secure settings, so this can be null when the setting is absent.
            bluetoothName = Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_name");
            manufacturer = Build.MANUFACTURER;
            brand = Build.BRAND;
            device = Build.DEVICE;
            sdkInt = Build.VERSION.SDK_INT;
            deviceInfoLoaded = true;
        }
    }
    private static boolean deviceInfoLoaded = false;
    private static String bluetoothName = null;
    private static String manufacturer = null;
    private static String brand = null;
    private static String device = null;
    private static int sdkInt = 0;  // SDK_INT

    public static boolean isSonyOrXperiaDevice(Context ctx) {
        boolean xperia = false;
        // Any one of the three matches is enough; before initDeviceInfo all three are null and the
        // result is false.
        if (bluetoothName != null && bluetoothName.startsWith("Xperia")) {
            xperia = true;
        }
        if (manufacturer != null && manufacturer.startsWith("Sony")) {
            xperia = true;
        }
        if (brand != null && brand.startsWith("Sony")) {
            xperia = true;
        }

        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(TAG, "isSonyOrXperiaDevice - " + xperia);

        return xperia;
    }

    public static void printDeviceInfo(Context ctx) {
        // Reads Build fields and the bluetooth name directly, so it needs no prior initDeviceInfo,
        // and builds the text only when debug logging is on.
        if (LogUtil.alogdEnabled)
            LogUtil.logInfoDefault(TAG, "printDeviceInfo, device info, --"
                + "\n1.MANUFACTURER [" + Build.MANUFACTURER + "] 2.BRAND [" + Build.BRAND
                + "] 3.bluetooth_name [" + android.provider.Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_name")
                + "] 4.DEVICE [" + Build.DEVICE + "]"
                + "\n5.Model [" + Build.MODEL + "] 6.BOARD [" + Build.BOARD + "] 7.PRODUCT [" + Build.PRODUCT + "] 8.HARDWARE [" + Build.HARDWARE + "]"
                + "\n9.SDK_INT [" + Build.VERSION.SDK_INT + "] 10.HOST [" + Build.HOST + "] 11.DISPLAY [" + Build.DISPLAY + "] "
                );
    }

    /**
     * Opens the app's privacy policy URL, or the project's one when that is null. With no handler
     * for the intent, this shows a toast instead of throwing.
     */
    public static void openPrivacyPolicy(Activity activity) {
        BaseAppMetaContext appMeta = BaseAppMetaContext.getInstance(activity.getApplicationContext());
        String url = appMeta.getPrivacyPolicyUrl();
        url = (url == null) ? ProjectRegistry.getPrivacyPolicyUrl(activity) : url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            LogUtil.logError(TAG, e.getLocalizedMessage());
            Toast.makeText(activity, StringIds.cannot_open_web_url, Toast.LENGTH_LONG).show();
        }
    }

    public static String buildFeedbackSubject(Context ctx, String appName) {
        initDeviceInfo(ctx);
        // E.g. appName "Notes", adjusted version 123 and SDK 30 give "Feedback on Notes (123) -
        // [GP, <device>, 30]", where device is Build.DEVICE.
        return "Feedback on "+ appName +" ("
                + getAdjustedVersionCode(ctx)
                +") - [GP"
                + ", " + getDevice()
                + ", " + getSdkInt(ctx)
                + "]";
    }

    public static boolean isAppInstalled(Context ctx, String pkg) {
        // A null or empty name returns false without asking the package manager; otherwise a
        // NameNotFoundException means not installed.
        if (pkg != null && !pkg.equalsIgnoreCase("")) {
            boolean installed = false;
            PackageManager manager = ctx.getPackageManager();
            try {
                manager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(TAG, "checkAppInstalled, app [" + pkg + "], installed [" + installed + "]");
            return installed;
        }
        return false;
    }
    private final static String TAG = "Utils";

    public static int getAdjustedVersionCode(Context ctx) {
        // Strips a leading offset once and caches the result: 900123 becomes 123, 90123 becomes
        // 123, and 9012 is kept as is. If the version lookup failed, -100 is stored back, so the
        // next call tries again.
        if (cachedAdjustedVersion == -100) {
            cachedAdjustedVersion = getVersionCode(ctx);
            if (cachedAdjustedVersion > 900000) {
                cachedAdjustedVersion -= 900000;
            } else if (cachedAdjustedVersion > 90000) {
                cachedAdjustedVersion -= 90000;
            }
        }
        return cachedAdjustedVersion;
    }
    private static int cachedAdjustedVersion = -100;

    /**
     * Returns null until initDeviceInfo has run.
     */
    public static String getDevice() {
        return device;
    }

    public static int getSdkInt(Context ctx) {
        // Unlike the other getters, this loads device info itself when needed.
        if (!deviceInfoLoaded) {
            initDeviceInfo(ctx);
        }
        return sdkInt;
    }

    /**
     * Returns null until initDeviceInfo has run, as does getManufacturer.
     */
    public static String getBluetoothName() {
        return bluetoothName;
    }

    public static String getManufacturer() {
        return manufacturer;
    }

    public static String formatTime(long ts) {
        // Uses the default locale's time style.
        return DateFormat.getTimeInstance().format(ts);
    }

    public static String formatDateTime(long ts) {
        // Uses the default locale's date and time style.
        return DateFormat.getDateTimeInstance().format(ts);
    }

    public static String formatDuration(long millis) {
        // Truncates to whole seconds, e.g. 125500 ms gives "2 minutes and 5 seconds (125500)".
        long seconds = (millis / 1000L);
        return (seconds / 60) +" minutes and "+ (seconds % 60) +" seconds (" + millis + ")";
    }
}
