/*
 * Base for rewarded video ads that keeps one optional RewardedVideoCallback set through
 * setDelegate. Subclasses report the outcome by calling the completed or skipped hook, which logs
 * it and forwards it to that callback. Only a completed view also records a Flurry event.
 */
package app.ad.rewarded;

import android.content.Context;

import app.ads.BaseAd;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;

public abstract class BaseRewardedVideoAd extends BaseAd implements RewardedVideoAdInterface {

    private RewardedVideoCallback callback;

    public BaseRewardedVideoAd(Context context, AdInstanceDefinition def) {
        // The application context is passed to BaseAd instead of the caller's context.
        super(context.getApplicationContext(), def);
    }

    @Override
    public void setDelegate(RewardedVideoCallback videoCallback) {
        this.callback = videoCallback;
    }

    @Override
    protected boolean isCacheClearable() {
        return true;
    }

    protected final void onRewardedVideoAdFinishCompleted() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BaseRewardedVideoAd", "onRewardedVideoAdFinishCompleted() -----------------{" + getNetworkPrefix() + adTag + "}");
        }

        // Without a delegate, the outcome is still logged and the Flurry event is still recorded.
        if(callback != null){
            callback.onCompleted();
        }

        FlurryLogger.logSimpleEvent("RewardVideoAdWatched");
    }

    protected final void onRewardedVideoAdFinishSkipped() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("BaseRewardedVideoAd", "onRewardedVideoAdFinishSkipped() -----------------{" + getNetworkPrefix() + adTag + "}");
        }

        if(callback != null){
            callback.onSkipped();
        }
    }
}
