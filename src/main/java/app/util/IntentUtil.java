/*
 * Starts external activities: web URLs, choosers for send intents, and store pages for packages.
 * Failures to find a handler are caught and reported with a long toast. A failed store link is
 * retried once as a web store URL through openWebUrl. The share helper builds a SEND intent and
 * can attach an image that it re-encodes to a local JPEG through FileUtil.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import app.image.BitmapLoader;
import app.meta.ApplicationMetaInfo;
import app.meta.ProjectRegistry;
import app.promo.model.PromoApp;
import app.resources.StringIds;

public class IntentUtil {
    /**
     * Any failure to start the viewer ends in a long toast rather than an exception.
     */
    public static void openWebUrl(final Activity activity, final String url) {
        final Uri data = Uri.parse(url);
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(data);
        try {
            // Both ActivityNotFoundException and SecurityException end the same way: stack trace,
            // error log and toast.
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
            LogUtil.logError("IntentUtil", activityNotFoundException.getLocalizedMessage());
            Toast.makeText(activity, StringIds.cannot_open_web_url, Toast.LENGTH_LONG).show();
        }
        catch (SecurityException securityException) {
            securityException.printStackTrace();
            LogUtil.logError("IntentUtil", securityException.getLocalizedMessage());
            Toast.makeText(activity, StringIds.cannot_open_web_url, Toast.LENGTH_LONG).show();
        }
    }
    
    public static void startChooser(final Activity activity, final Intent intent, final String title) {
        try {
            // Only ActivityNotFoundException is caught here. The toast uses the application
            // context, not the activity.
            activity.startActivity(Intent.createChooser(intent, title));
        }
        catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            LogUtil.logError("IntentUtil", ex.getLocalizedMessage());
            Toast.makeText(activity.getApplicationContext(), StringIds.cannot_handle_action, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * A null imagePath shares text only. fromAssets chooses between the asset and file loaders.
     * The image is always saved as JPEG under the same fixed file name.
     */
    public static void shareTextWithImage(final Activity activity, final String type, final String subject, final String text, final String chooserTitle, final String imagePath, final boolean fromAssets) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(type);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("IntentUtil", "askFriendInShareIntent, image - " + imagePath);
        }
        if (imagePath != null) {
            Bitmap bitmap;
            if (fromAssets) {
                bitmap = BitmapLoader.loadFromAssets(activity, imagePath, Bitmap.Config.ARGB_8888);
            }
            else {
                bitmap = BitmapLoader.loadFromFile(activity, imagePath, Bitmap.Config.ARGB_8888);
            }
            Uri uri;
            // The PNG branch is chosen from the project's configured image extension, not from the
            // file at imagePath. The extension is trimmed and lowercased before a case-insensitive
            // compare.
            if (ProjectRegistry.getImageExtension(activity).trim().toLowerCase().equalsIgnoreCase("png")) {
                // PNG may be transparent, so draw it on white before saving as JPEG
                final Bitmap flattened = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                final Canvas canvas = new Canvas(flattened);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                uri = FileUtil.saveBitmapToLocalFile(activity, flattened, "quiz_img_temp.jpg", Bitmap.CompressFormat.JPEG);
            }
            else {
                uri = FileUtil.saveBitmapToLocalFile(activity, bitmap, "quiz_img_temp.jpg", Bitmap.CompressFormat.JPEG);
            }
            // If saving returned no Uri, the share still goes out, with text and subject only.
            if (uri != null) {
                intent.putExtra("android.intent.extra.STREAM", uri);
            }
        }
        startChooser(activity, intent, chooserTitle);
    }
    
    public static void openMarketByPackageNameWithFlags(final Activity activity, final int source, final String packageName, final int flags, final PromoApp promoApp) {
        // The store link is the market prefix followed directly by the package name.
        final Uri data = Uri.parse(ApplicationMetaInfo.getMarketUrlPrefix(activity) + packageName);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("IntentUtil", "go2MarketByPackageName() --- market Uri - " + data + ", packageName - " + packageName);
        }
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(data);
        // -100 is the "leave flags unset" sentinel; both convenience overloads pass it.
        if (flags != -100) {
            intent.setFlags(flags);
        }
        try {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
            LogUtil.logError("IntentUtil", activityNotFoundException.getLocalizedMessage());
            // On fallback, if no browser can open the web store URL either, openWebUrl shows its
            // own toast.
            openWebUrl(activity, ApplicationMetaInfo.getPlayStoreUrlPrefix(activity.getApplicationContext()) + packageName);
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("IntentUtil", "Error when using MarketLinkPrefix, now try to use WebMarketLinkPrefix to open app page in Google Play");
            }
        }
        // This runs after either path, so for source 2 the promo app's cached install state is
        // cleared even when the store could not be opened.
        if (source == 2 && promoApp != null) {
            promoApp.invalidateCacheInstallState();
        }
    }
    
    public static void openMarketByPackageName(final Activity activity, final int source, final String packageName) {
        openMarketByPackageNameWithFlags(activity, source, packageName, -100, null);
    }
    
    public static void openMarketForPromo(final Activity activity, final int source, final PromoApp promoApp) {
        // promoApp must be non-null because its packageName is read before any check.
        openMarketByPackageNameWithFlags(activity, source, promoApp.packageName, -100, promoApp);
    }
}
