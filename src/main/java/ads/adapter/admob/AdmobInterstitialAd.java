/*
 * Wraps an AdMob InterstitialAd in the base interstitial lifecycle: createAd makes the SDK object,
 * requestAd configures and loads it, showAd displays it, and clearAdResources drops it. Load state
 * is read straight from the SDK object, not from base-class state. SDK listener events are
 * forwarded to the base notifications, and load failures are split into no-fill and other errors.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAdBase;
import app.ad.meta.AppMetaDataHandler;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AdmobInterstitialAd extends InterstitialAdBase {

    /**
     * Null before createAd and after clearAdResources; requestAd uses it without a null check.
     */
    private InterstitialAd interstitialAd;

    AdmobInterstitialAd(Context context, AdInstanceDefinition definition) {
        super(context.getApplicationContext(), definition);
    }


    @Override
    protected AdResult showAd(Activity activity) {
        Context appContext = activity.getApplicationContext();
        try {
            // With no SDK object nothing is shown, yet success is still returned.
            if(interstitialAd != null) {
                interstitialAd.show();
            }

        } catch (Throwable t) {
            // Any exception from show() is printed, logged and returned as AdResult code 2.
            t.printStackTrace();

            FlurryLogger.logException(appContext, "18052414_admob_", t);

            return new AdResult(2, t.getMessage());
        }

        return AdResult.SUCCESS;
    }

    @Override
    public boolean isLoaded() {
        // Both this and isLoading answer false once clearAdResources has dropped the object.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public boolean isLoading() {
        return interstitialAd != null && interstitialAd.isLoading();
    }

    @Override
    protected AdResult createAd(Context context) {

        interstitialAd = new InterstitialAd(context.getApplicationContext());

        return AdResult.SUCCESS;
    }

    @Override
    protected AdResult requestAd(Context context) {
        Context appContext = context.getApplicationContext();
        AdRequest.Builder builder = new AdRequest.Builder();

        AdmobAdProvider.getInstance().handleSpecialTreatmentForAdRequest(appContext, builder);

        AdRequest adRequest = builder.build();

        interstitialAd.setAdUnitId(getDefinition().getAdId());
        // A new listener is attached before loading so that callbacks for this request reach the
        // base class.
        interstitialAd.setAdListener(new InterstitialAdListener());


        // Only devices flagged as special in the app meta data get the guarded load; on other
        // devices an exception from loadAd propagates to the caller instead of becoming AdResult
        // code 2.
        boolean toTryCatchLoadInterstitialAd = AppMetaDataHandler.getMeta(appContext).isSpecialDevice();
        if(LogUtil.alogdEnabled) {
            LogUtil.logInfoDefault("AdmobInterstitialAd","requestConcreteAd(), " +
                    "toTryCatchLoadInterstitialAd - " + toTryCatchLoadInterstitialAd);
        }

        if(toTryCatchLoadInterstitialAd) {
            try {
                interstitialAd.loadAd(adRequest);
            } catch (Throwable t) {
                t.printStackTrace();

                LogUtil.logError("AdmobInterstitialAd", t.getLocalizedMessage());

                FlurryLogger.logException(appContext, "18052409_admob_", t);

                return new AdResult(2, t.getMessage());
            }
        } else {
            interstitialAd.loadAd(adRequest);
        }

        return AdResult.SUCCESS;
    }

    @Override
    public void clearAdResources(Context context) {
        if(LogUtil.alogdEnabled) {
            LogUtil.logInfo("AdmobInterstitialAd", "clearAdResources for [" + getAdTag() + "]");
        }

        // Clearing the reference makes isLoaded and isLoading false and showAd a no-op until
        // createAd runs again.
        interstitialAd = null;

        onAdDestroyed();
    }

    @Override
    public boolean isAdmobAd() {
        return true;
    }


    private class InterstitialAdListener extends AdListener {

        @Override
        public void onAdClosed() { notifyAdClosed(); }

        @Override
        public void onAdLeftApplication() {
            onAdLeftApp();
        }

        @Override
        public void onAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onAdOpened() {
            notifyAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int errCode) {
            // Same mapping as the banner: no-fill gives code 0, anything else gives 1.
            if(errCode == AdRequest.ERROR_CODE_NO_FILL) {
                notifyAdFailedToLoad(0, AdmobAdProvider.errorCodeName(errCode));
            } else {
                notifyAdFailedToLoad(1, AdmobAdProvider.errorCodeName(errCode));
            }
        }
    }
}
