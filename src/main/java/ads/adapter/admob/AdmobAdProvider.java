/*
 * Supplies AdMob banner, interstitial and rewarded ads through one lazily created shared instance,
 * and prepares the AdMob requests those ads build. Each factory method passes the application
 * context rather than the caller's context. All three ad classes call
 * handleSpecialTreatmentForAdRequest on their builder before building it, to attach consent and
 * child-directed settings. errorCodeName turns SDK load error codes into readable names for
 * failure reports.
 */
package ads.adapter.admob;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ad.banner.BannerAd;
import ads.adapter.AdProvider;
import ads.interstitial.InterstitialAdInterface;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.mediation.AdInstanceDefinition;
import app.util.LogUtil;

public class AdmobAdProvider implements AdProvider {

    /**
     * Created on the first getInstance call and then kept in this static field; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static AdmobAdProvider instance;

    private AdmobAdProvider() {

    }

    public static AdmobAdProvider getInstance() {
        if(instance == null) {
            instance = new AdmobAdProvider();
        }
        return instance;
    }

    @Override
    public InterstitialAdInterface createRewardedAd(Context context, AdInstanceDefinition definition) {
        return new AdmobRewardedAd(context.getApplicationContext(), definition);
    }

    @Override
    public InterstitialAdInterface createInterstitialAd(Context context, AdInstanceDefinition definition) {
        return new AdmobInterstitialAd(context.getApplicationContext(), definition);
    }

    @Override
    public void initialize(Context appContext) {
        // Uses the application context even when an Activity is passed in.
        MobileAds.initialize(appContext.getApplicationContext());
    }

    @Override
    public BannerAd createBannerAd(Context context, AdInstanceDefinition definition) {
        return new AdmobBannerAd(context.getApplicationContext(), definition);
    }

    /**
     * Adds consent and child-directed settings to a request builder before build(). The extras
     * bundle is attached at most once: the child-directed branch attaches it itself, and the final
     * check covers the consent-only case. Example: non-personalized true and child-directed false
     * attach a bundle holding only npa=1 at the end; both true attach npa=1 plus
     * is_designed_for_families in the child branch; both false attach nothing.
     */
    void handleSpecialTreatmentForAdRequest(Context context, AdRequest.Builder builder) {
        Bundle extras = null;

        boolean isChildrenDirectedOnAd = false;

        // logMessage stays null when debug logging is off, and every += below runs only under the
        // same flag, so null is never appended to.
        boolean alogdEnabled = LogUtil.alogdEnabled;
        String logTag = "AdmobAdapterImpl";
        String logMessage = null;
        if(alogdEnabled) {
            logMessage = "handleSpecialTreatmentForAdRequest, ";
        }

        Context appContext = context.getApplicationContext();
        if(BaseAppMetaContext.getInstance(appContext).getConsentManager().isNonPersonalized(appContext)) {
            extras = new Bundle();
            // ask for non-personalized ads
            extras.putString("npa", "1");
            if(alogdEnabled) {
                logMessage += "GDPR.isConsentStatusNonPersonalized - true, ";
            }
        }

        // The assignment records the flag for the final check and also chooses this branch.
        if(isChildrenDirectedOnAd = AppMetaDataHandler.getMeta(appContext).isCdrDrtOa) {
            if(extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean("is_designed_for_families", true);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            builder.tagForChildDirectedTreatment(true);

            if(alogdEnabled) {
                logMessage += "mIsChildrenDirectedOnAd - true, ";
            }
        }

        if(extras != null && !isChildrenDirectedOnAd) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }


        if(alogdEnabled) {
            LogUtil.logInfoDefault(logTag, logMessage);
        }
    }


    /**
     * Maps the four AdRequest error codes to their constant names; any other code yields NA.
     */
    public static String errorCodeName(int errorCode) {
        return errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR
                ? "ERROR_CODE_INTERNAL_ERROR"
                : errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST
                ? "ERROR_CODE_INVALID_REQUEST"
                : errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR
                ? "ERROR_CODE_NETWORK_ERROR"
                : errorCode == AdRequest.ERROR_CODE_NO_FILL
                ? "ERROR_CODE_NO_FILL"
                : "NA";
    }
}
