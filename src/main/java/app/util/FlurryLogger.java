/*
 * Sends analytics events through FlurryTracker. Each logging method builds a one-entry parameter
 * map. Most keys are an action word joined to the app's short name from AppMetaDataHandler. Values
 * may carry a "v_<versionCode>_" prefix or a device-info suffix built from AppUtils. The init and
 * end-session methods pass straight through to FlurryTracker. Every event is echoed to the debug
 * log when LogUtil.alogdEnabled is set.
 */
package app.util;

import android.content.Context;

import app.ad.meta.AppMetaDataHandler;
import app.config.StringResources;

import lib.analytics.FlurryTracker;

import java.util.HashMap;
import java.util.Map;

public class FlurryLogger {

    public static void logPromoDialogShown(Context context, String content) {
        logEventWithParam("HsAdPromoDialog", buildKey(context, "show"), content);
    }

    public static void init(Context context) {
        FlurryTracker.init(context);
    }

    public static void initWithApiKey(Context context) {
        // getApiKey returns null while the placeholder key is configured, and that null is passed
        // to FlurryTracker as is.
        FlurryTracker.initWithApiKey(context, getApiKey(context));
    }

    public static void endSession(Context context) {
        FlurryTracker.endSession(context);
    }

    public static void logPromoClick(final Context context, final String content) {
        logEventWithParam("HsAdPromoDialog", buildKey(context, "click"), content);
    }

    public static void logGdprAction(final Context context, final String event) {
        logEventWithParam("Gdpr", buildKey(context, "action"), event);
    }

    public static void logPromoAppEvent(final Context context, final String eventType, final String packageName) {
        logEventWithParam(eventType, buildKey(context, "promo_app"), packageName);
    }

    /**
     * Unlike the other methods, payloadName is used directly as the parameter key and is not run
     * through buildKey.
     */
    public static void logEventWithDeviceInfo(final Context context, final String eventType, final String payloadName, String payload, boolean appendDeviceInfo) {
        if (appendDeviceInfo) {
            payload = payload + buildDeviceInfo(context);
        }
        logEventWithParam(eventType, payloadName, payload);
    }

    public static void logException(final Context context, String content, final Throwable throwable) {
        // For content "load" and an IllegalStateException with message "x", this gives
        // "load_[IllegalStateException, x]_[manufacturer,bluetooth name,sdk int]". That string
        // then gets the version prefix.
        content = content + "_[" + throwable.getClass().getSimpleName() + ", " + throwable.getLocalizedMessage() + "]_[" + AppUtils.getManufacturer() + "," + AppUtils.getBluetoothName() + "," + AppUtils.getSdkInt(context) + "]";
        logEventWithParam("cover_exception", buildKey(context, "excpt_id"), buildVersionedTag(context, content));
    }

    public static void logAbnormal(final Context context, final String event, final String action) {
        logEventWithParam("cover_abnormal", buildKey(context, event), buildVersionedTag(context, action));
    }

    // Returns null while the placeholder key is still configured
    private static String getApiKey(final Context context) {
        final String apiKey = context.getString(StringResources.flurry_api_key);
        // The comparison ignores case, so any casing of the placeholder counts as not configured.
        if (apiKey.equalsIgnoreCase("FAKE_ID")) {
            if (LogUtil.alogdEnabled) {
                LogUtil.showErrorToast(context, "FlurryUtil", "R.string.flurry_api_key has NOT been setup in ids.xml ...");
            }
            return null;
        }
        return apiKey;
    }

    private static String buildDeviceInfo(final Context context) {
        // Adds the device name to what logException appends. The result starts with "_[" so it can
        // be concatenated directly onto a payload.
        return "_[" + AppUtils.getManufacturer() + "," + AppUtils.getBluetoothName() + "," + AppUtils.getDevice() + "," + AppUtils.getSdkInt(context) + "]";
    }

    private static String buildVersionedTag(final Context context, final String tag) {
        return "v_" + AppUtils.getVersionCode(context) + "_" + tag;
    }

    private static String buildKey(Context context, final String prefix) {
        // The application context is used for the meta lookup. For example, prefix "show" yields
        // "show_<shortName>".
        context = context.getApplicationContext();
        return prefix + "_" + AppMetaDataHandler.getMeta(context).getShortName(context);
    }

    public static void logSimpleEvent(final String eventType) {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("FlurryUtil", "logSimpleEvent, EventType[" + eventType + "]");
        }
        FlurryTracker.logEvent(eventType);
    }

    public static void logEventWithParam(final String eventType, final String paramName, final String paramValue) {
        // Each event carries exactly one parameter, named paramName.
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(paramName, paramValue);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("FlurryUtil", "logEventWithParam, EventType[" + eventType + "], " + paramName + " [" + paramValue + "]");
        }
        FlurryTracker.logEventWithParams(eventType, parameters);
    }
}
