/*
 * Receives the consent SDK's update result for a ConsentManager and copies the status and the
 * EEA-or-unknown flag into it. When that flag is set and the SDK reports UNKNOWN, a saved code of
 * 0 queues the consent dialog. A saved code of 1 instead re-saves personalized consent and logs
 * the mismatch. Update failures are only logged.
 */
package app.ads;

import static app.util.LogUtil.alogdEnabled;
import static app.util.LogUtil.logInfo;
import static app.util.LogUtil.logWarning;

import android.content.Context;

import app.util.FlurryLogger;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

class GdprConsentListener implements ConsentInfoUpdateListener {

    final ConsentManager manager;
    final Context context;

    GdprConsentListener(ConsentManager owner, Context context) {
        manager = owner;
        this.context = context;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        manager.consentStatus = consentStatus;
        manager.inEeaOrUnknown = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();

        if (alogdEnabled)
            logInfo("MyAdsManager.GDPR", "getGDPRForAdmob, onConsentInfoUpdated - " + consentStatus
                    + ", IsInEeaOrUnknown - " + manager.inEeaOrUnknown
                    + ", mLocalSavedConsentStatus - " + ConsentManager.describeStatus(manager.savedConsentStatus));

        if (manager.inEeaOrUnknown
                && manager.consentStatus == ConsentStatus.UNKNOWN
                && manager.savedConsentStatus == 0) {
            manager.showGdprDialog(context);
        }

        // grantConsent requests another update, so this callback runs again. If the SDK then
        // reports PERSONALIZED, neither branch runs.
        if (manager.inEeaOrUnknown
                && manager.consentStatus == ConsentStatus.UNKNOWN
                && manager.savedConsentStatus == 1) {
            manager.grantConsent(context);
            FlurryLogger.logAbnormal(context, "Gdpr", "consented_get_unknown");
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        if (alogdEnabled)
            logWarning("MyAdsManager.GDPR", "getGDPRForAdmob, onFailedToUpdateConsentInfo - " + errorDescription);
    }
}
