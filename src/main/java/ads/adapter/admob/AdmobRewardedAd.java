/*
 * Wraps an AdMob rewarded video in the base rewarded-ad lifecycle of create, request, show and
 * clear. createAd fetches the SDK object from MobileAds, requestAd attaches a fresh listener and
 * loads by ad unit id, and showAd plays the video. The listener turns SDK callbacks into base
 * notifications and decides at close time whether to report the video as skipped. isLoaded also
 * checks the inherited show time, so an ad that was asked to show stops counting as loaded.
 */
package ads.adapter.admob;

import android.app.Activity;
import android.content.Context;

import app.ad.rewarded.BaseRewardedVideoAd;
import app.ads.AdInterface;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobRewardedAd extends BaseRewardedVideoAd {

    /**
     * Null before createAd and after clearAdResources; requestAd and showAd use it without a
     * check.
     */
    private RewardedVideoAd rewardedAd;

    AdmobRewardedAd(Context context, AdInstanceDefinition definition) {
        super(context.getApplicationContext(), definition);
    }


    /**
     * Example with lastShowTime = 10000: in the AskedToShow state at time 11500 the elapsed 1500
     * ms reaches the limit and false is returned; at 10400 the check falls through to the SDK's
     * own isLoaded.
     */
    @Override
    public boolean isLoaded() {

        // once asked to show, the ad no longer counts as loaded after a second
        if(isStatus(AdInterface.AdState.AskedToShow)
                && System.currentTimeMillis() - lastShowTime >= 1000L) {
            return false;
        }

        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public boolean isLoading() {
        // Loading means only that the base state is Loading.
        return isStatus(AdInterface.AdState.Loading);
    }

    @Override
    protected AdResult createAd(Context context) {

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context.getApplicationContext());

        return AdResult.SUCCESS;
    }


    @Override
    protected AdResult requestAd(Context context) {
        Context appContext = context.getApplicationContext();
        AdRequest.Builder builder = new AdRequest.Builder();

        AdmobAdProvider.getInstance().handleSpecialTreatmentForAdRequest(appContext, builder);

        AdRequest adRequest = builder.build();


        // Each request installs a new listener, so rewardGranted starts false for every load.
        rewardedAd.setRewardedVideoAdListener(new RewardedAdListener());
        // Unlike the other two formats, the ad unit id goes to loadAd here rather than to a
        // setter.
        rewardedAd.loadAd(getDefinition().getAdId(), adRequest);

        return AdResult.SUCCESS;
    }

    @Override
    protected AdResult showAd(Activity activity) {
        Context appContext = activity.getApplicationContext();
        // A null rewardedAd throws inside this try and, like any other show() failure, comes back
        // as AdResult code 2.
        try {
            rewardedAd.show();
        } catch (Throwable t) {
            t.printStackTrace();

            FlurryLogger.logException(appContext, "18052414_admob_rwv_", t);

            return new AdResult(2, t.getMessage());
        }

        return AdResult.SUCCESS;
    }

    @Override
    public void clearAdResources(Context context) {

        if(LogUtil.alogdEnabled) {
            LogUtil.logInfo("AdmobRewardedVideoAd", "clearAdResources");
        }

        // destroy uses the context passed in; clearing the reference afterwards makes isLoaded
        // return false.
        if(rewardedAd != null) {
            rewardedAd.destroy(context);
            rewardedAd = null;
        }

        onAdDestroyed();
    }

    @Override
    public boolean isAdmobAd() {
        return true;
    }


    private class RewardedAdListener implements RewardedVideoAdListener {

        /**
         * Set by either onRewarded or onRewardedVideoCompleted, and read on close to decide
         * whether to report a skip.
         */
        boolean rewardGranted = false;

        @Override
        public void onRewardedVideoAdClosed() {
            if(LogUtil.alogdEnabled) {
                LogUtil.logInfo("AdmobRewardedVideoAd", "onRewardedVideoAdClosed");
            }

            // The close notification always goes out first; the skip report follows only when
            // neither reward callback fired before the close.
            notifyAdClosed();

            if(!rewardGranted) {
                onRewardedVideoAdFinishSkipped();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            notifyAdOpened();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            onAdLeftApp();
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onRewardedVideoStarted() {
            if(LogUtil.alogdEnabled) {
                LogUtil.logInfo("AdmobRewardedVideoAd", "onRewardedVideoStarted");
            }
        }

        @Override
        public void onRewarded(RewardItem rew) {
            if(LogUtil.alogdEnabled) {
                LogUtil.logInfo("AdmobRewardedVideoAd", "onRewarded - RewardedVideo");
            }
            rewardGranted = true;
            // The reward has arrived: report the completed outcome.
            onRewardedVideoAdFinishCompleted();
        }

        /**
         * Marks the reward without reporting completion: only onRewarded calls
         * onRewardedVideoAdFinishCompleted, but either callback suppresses the skip report.
         */
        @Override
        public void onRewardedVideoCompleted() {
            if(LogUtil.alogdEnabled) {
                LogUtil.logInfo("AdmobRewardedVideoAd", "onRewardedVideoCompleted - RewardedVideo");
            }
            rewardGranted = true;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errCode) {
            // No-fill maps to code 0 and other errors to 1, as in the banner and interstitial
            // listeners.
            if(errCode == AdRequest.ERROR_CODE_NO_FILL) {
                notifyAdFailedToLoad(0, toErrorName(errCode));
            } else {
                notifyAdFailedToLoad(1, toErrorName(errCode));
            }
        }

        /**
         * Mirrors AdmobAdProvider.errorCodeName; keep both in step.
         */
        private String toErrorName(int errorCode) {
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
}
