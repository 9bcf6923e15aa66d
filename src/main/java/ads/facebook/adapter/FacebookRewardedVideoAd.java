/*
 * Wraps an Audience Network rewarded video in the app's rewarded-video base class, using the same
 * init check, child-directed flag and create-then-request order as the interstitial wrapper. The
 * listener forwards load, error and click events. It also turns the video's completion and closing
 * into completed, closed and skipped outcomes for the base class. A show failure is logged and
 * returned as result 2 without Flurry reporting.
 */
package ads.facebook.adapter;

import android.app.Activity;
import android.content.Context;

import app.ad.rewarded.BaseRewardedVideoAd;
import app.ads.AdInterface;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.LogUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookRewardedVideoAd extends BaseRewardedVideoAd {
	
	private RewardedVideoAd rewardedVideoAd;

	FacebookRewardedVideoAd(Context context, AdInstanceDefinition adRequest) {
		super(context.getApplicationContext(), adRequest);
	}

	@Override
	public boolean isAdValid() {
		RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
		return rewardedVideoAd != null && !rewardedVideoAd.isAdInvalidated();
	}

	@Override
	public boolean isLoaded() {
		RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
		// Reads the SDK's own loaded flag, while isLoading relies on the base class's state.
		return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
	}
	
	@Override
	public boolean isLoading() {
		return isStatus(AdInterface.AdState.Loading);
	}

	@Override
	protected AdResult createAd(Context context) {
		Context appContext = context.getApplicationContext();
		if (!FacebookAdapter.getInstance().isInitialized(appContext)) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo("FacebookInterstitialAd", "createConcreteNewAd(), FAN has not been initialized. Return failed result.");
			return new AdResult(2, "FAN has not been initialized.");
		}

		FacebookAdapter.getInstance().applyChildDirected(appContext);

		rewardedVideoAd = new RewardedVideoAd(appContext, getDefinition().getAdId());

		return AdResult.SUCCESS;
	}
	
	@Override
	protected AdResult requestAd(Context context) {
		// A new listener per request also resets rewardGranted for each load.
		rewardedVideoAd.setAdListener(new RewardedListener());

		rewardedVideoAd.loadAd();

		return AdResult.SUCCESS;
	}

	@Override
	protected AdResult showAd(Activity activity) {
		try {
			rewardedVideoAd.show();
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logError(TAG, ex.getLocalizedMessage());
			return new AdResult(2, ex.getMessage());
		}

		return AdResult.SUCCESS;
	}
	
	private static final String TAG = "FacebookRewardedVideoAd";
	
	private class RewardedListener implements RewardedVideoAdListener {
		/**
		 * Set only by onRewardedVideoCompleted and read when the video closes.
		 */
		boolean rewardGranted = false;

		@Override
		public void onAdClicked(Ad ad) {
			onAdLeftApp();
		}

		@Override
		public void onAdLoaded(Ad ad) {
			notifyAdLoaded();
		}

		@Override
		public void onError(Ad ad, com.facebook.ads.AdError adError) {
			// Null errors are dropped without a failure notification; no fill maps to 0 and other
			// errors to 1.
			if(adError == null)
				return;
			
			if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE)
			{
				notifyAdFailedToLoad(0, adError.getErrorMessage());
			}
			else
			{
				notifyAdFailedToLoad(1, adError.getErrorMessage());
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}

		@Override
		public void onRewardedVideoClosed() {
			// Example: closing after completion sends only the closed notice, because completion
			// was already reported; closing before completion sends closed and then skipped.
			notifyAdClosed();
			// closed before the video was completed
			if (!rewardGranted) {
				onRewardedVideoAdFinishSkipped();
			}
		}

		@Override
		public void onRewardedVideoCompleted() {
			// Completion records the reward and reports the completed outcome.
			rewardGranted = true;
			onRewardedVideoAdFinishCompleted();
		}

	}
	
	@Override
	public void clearAdResources(Context context) {
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "clearAdResources for [" + getAdTag() + "]");

		RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
		// The field is cleared only when an ad existed, but onAdDestroyed always runs.
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy();
			this.rewardedVideoAd = null;
		}
		onAdDestroyed();
	}


}
