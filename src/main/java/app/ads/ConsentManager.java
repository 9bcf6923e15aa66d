/*
 * Starts the ad SDK adapters once per process and tracks ad consent, answering whether ads must be
 * non-personalized. init() loads the saved consent code from permanent preferences and asks the
 * consent SDK for an update. GdprConsentListener then stores the SDK's ConsentStatus on this
 * object, and may queue the consent dialog through showGdprDialog or re-save a granted consent
 * through grantConsent. Until that callback arrives, isNonPersonalized answers from the saved
 * code; afterwards it follows the SDK status.
 */
package app.ads;

import static app.util.LogUtil.alogdEnabled;
import static app.util.LogUtil.logInfo;

import android.app.Activity;
import android.content.Context;

import app.config.StringResources;
import app.ad.meta.BaseAppMetaContext;
import app.util.PrefsUtil;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentManager {
    private final String logTag = "MyAdsManager";
    /**
     * Written by GdprConsentListener from the consent SDK. It is false until the first successful
     * update.
     */
    boolean inEeaOrUnknown = false;
    /**
     * Codes: 0 unknown, 1 personalized, 2 non-personalized. The value is -1 until init() loads it
     * from preferences.
     */
    int savedConsentStatus = -1;
    /**
     * Null until the first update callback; while it is null, the saved code is used instead.
     */
    ConsentStatus consentStatus;
    /**
     * These flags are static, so each start step runs once per process across all instances. A
     * step is retried on a later init() only while its starter is null.
     */
    private static boolean admobInitialized;
    private static boolean fanInitialized;
    private static boolean unityInitialized;
    private static boolean consentInitialized;

    public ConsentManager() {
    }

    /**
     * The answer arrives asynchronously in a new GdprConsentListener bound to this manager.
     */
    private void requestConsentUpdate(Context context) {
        String admobPubId = context.getString(StringResources.admob_publish_id);
        ConsentInformation consentInfor = ConsentInformation.getInstance(context);
        consentInfor.requestConsentInfoUpdate(new String[] { admobPubId }, new GdprConsentListener(this, context));
    }

    /**
     * A missing key reads as 0, unknown. The extra read exists only for the log line.
     */
    private int loadSavedStatus(Context context) { //loadConsentStatusFromLocalStorage
        if(alogdEnabled) {
            int status = PrefsUtil.getPermanentSettings(context).getInt("consent_status_tag", 0);
            logInfo(logTag + ".GDPR", "loadConsentStatusFromLocalStorage, from SharedPreferences, status - "
                    + status + " (" + describeStatus(status) + ")");
        }
        return PrefsUtil.getPermanentSettings(context).getInt("consent_status_tag", 0);
    }

    /**
     * Queues the dialog as a named task instead of showing it at once.
     */
    final void showGdprDialog(Context context) {
        GdprDialogTask gdprDialogTask = new GdprDialogTask(this, "showGdprConsentDialog", context);
        gdprDialogTask.addToTasks(context);
    }

    /**
     * UNKNOWN and any unlisted SDK status both map to 0.
     */
    private int getConsentStatusCode(Context context) {
        if (consentStatus == null) {
            if (alogdEnabled)
                logInfo(logTag + ".GDPR", "getConsentStatusForAdmob, from SharedPreferences, status - "
                    + savedConsentStatus  + " (" + describeStatus(savedConsentStatus) + ")");
            return savedConsentStatus;
        }

        int status;

        if (consentStatus == ConsentStatus.UNKNOWN) {
            status = 0;
        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
            status = 1;
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            status = 2;
        } else {
            status = 0;
        }

        if (alogdEnabled)
            logInfo(logTag + ".GDPR", "getConsentStatusForAdmob, from ConsentInformation, status - "
                + status  + " (" + describeStatus(status) + ")");
        return status;
    }

    /**
     * True only for code 2. Before init() the code is -1, so this returns false.
     */
    public boolean isNonPersonalized(Context context) {
        int status = getConsentStatusCode(context);
        return status == 2;
    }

    static String describeStatus(int consentStatus) {
        switch (consentStatus) {
            case 0:
                return "Consent_Status_UNKNOWN";
            case 1:
                return "Consent_Status_PERSONALIZED";
            case 2:
                return "Consent_Status_NON_PERSONALIZED";
        }
        return "Undefined Status [" + consentStatus + "]";
    }

    public void init(Activity activity) {
        if (alogdEnabled)
            logInfo(logTag, "MyAdsManager init()");

        Context context = activity.getApplicationContext();
        BaseAppMetaContext appMetaContext = BaseAppMetaContext.getInstance(context);

        // Each adapter starts only when the meta context provides one, so a missing adapter is
        // tried again on later init() calls.
        if (!admobInitialized && appMetaContext.getAdmobAdapter() != null) {
                appMetaContext.getAdmobAdapter().initialize(context);
                admobInitialized = true;
        }

        if (!fanInitialized && appMetaContext.getFanAdapter() != null) {
            appMetaContext.getFanAdapter().initialize(context);
            fanInitialized = true;
        }

        if (!unityInitialized && appMetaContext.createUnityAdsAdapter(context) != null) {
            appMetaContext.createUnityAdsAdapter(context).loadAd(activity, AdConfig.getUnityAdsGameId(context));
            unityInitialized = true;
        }

        // Request an async call to find out if user is in a region where preferences
        // are required. If so, collect the necessary consent from the user.
        if (!consentInitialized) {
            // Runs only on the first init() in the process, so only the instance making that call
            // loads the saved code.
            savedConsentStatus = loadSavedStatus(context);
            requestConsentUpdate(context);
            consentInitialized = true;
        }
    }

    /**
     * Stores code 1, personalized.
     */
    public void grantConsent(Context context) {
        saveConsentStatus(context, 1);
    }

    /**
     * apply() updates the preferences in memory at once and writes them to disk in the background.
     * Codes other than 1 and 2 become UNKNOWN. The fresh update request calls GdprConsentListener
     * again.
     */
    private void saveConsentStatus(Context context, int status) {
        PrefsUtil.getPermanentSettings(context).edit().putInt("consent_status_tag", status).apply();
        savedConsentStatus = status;

        ConsentStatus consentStatus;
        if (status == 1) {
            consentStatus = ConsentStatus.PERSONALIZED;
        } else if (status == 2) {
            consentStatus = ConsentStatus.NON_PERSONALIZED;
        } else {
            consentStatus = ConsentStatus.UNKNOWN;
        }
        ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
        requestConsentUpdate(context);

        if (alogdEnabled)
            logInfo(logTag + ".GDPR", "setConsentStatusForAdmob, to SharedPreferences, status - "
                + status + ", ConsentStatus - " +  consentStatus);
    }

}
