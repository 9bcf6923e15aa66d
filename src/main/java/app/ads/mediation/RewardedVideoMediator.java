package app.ads.mediation;

import android.app.Activity;
import android.content.Context;

import app.ads.AdInterface;
import app.ads.BaseAd;
import app.ad.rewarded.RewardedVideoAdInterface;
import app.ad.rewarded.RewardedVideoCallback;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;

/**
 * Keeps at most one loaded rewarded ad. It retries once after a no fill; mediationTaskStatus uses
 * the codes of MediationTask.getStateName.
 */
public class RewardedVideoMediator extends AdsMediator implements MediationTaskListener {

	private Context context;

	private MediationTask mediationTask;
	
	/**
	 * Loaded but not shown ad
	 */
	private RewardedVideoAdInterface loadedAd;
	
	/**
	 * Consecutive no-fills since the last load; onAdLoaded resets it.
	 */
	private int unloadedCount = 0;
	
	// task state, see MediationTask#getStateName
	int mediationTaskStatus = 1;
	
	public RewardedVideoMediator(Context appContext, ArrayList<AdInstanceDefinition> adInstances) {
		this.context = appContext.getApplicationContext();
		
		// A null or empty list creates no task, and touches then return early.
		if (adInstances != null && adInstances.size() > 0) {

			// No timeout check, and at most one instance loading or loaded at a time.
			mediationTask = new MediationTask(this.context, "AdTask-RewardedVideoAd", adInstances, false, 1);
			mediationTask.setListener(this);
		}
		
	}

	/**
	 * Check if there is loaded ad- a quick return
	 * 
	 * @return True - there is loaded ad; False - no ad is loaded
	 */
	public boolean isAdLoaded() {
		// True only when loaded and valid. A loaded ad that isn't valid is cleared and
		// dropped, so this call and later ones return false until a new load arrives.
		if (loadedAd != null && loadedAd.isLoaded()) {
			if (loadedAd.isAdValid()) {
				//return loaded ad
				return true;
			} else {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("RewardedVideoAdsMediator"
							, "isAdLoaded, Ad ["+ loadedAd.getAdTag() +"] is Loaded, but Invalid.");
				}
				FlurryLogger.logEventWithParam("RewardVideoAds", "NoFill", "loadedButInvalidWhenNeeded");
				
				loadedAd.clearAdResources(context);	// Clear the expired ad
				
				//set null
				loadedAd = null;
			}
		} else {
			if (loadedAd == null || !loadedAd.isLoaded()) {
				FlurryLogger.logEventWithParam("RewardVideoAds", "NoFill", "notLoadedWhenNeeded");
			}
		}
		return false;
	}

	@Override
	public synchronized void onAdLoaded(AdInterface ai) {
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "onAdLoaded, Loaded_Ad ["+ ai.getAdTag() +"]"
					+ ", old_Ad ["+ (loadedAd != null ? loadedAd.getAdTag() : "NULL") +"]");
		}

		unloadedCount = 0;
		// Loaded
		mediationTaskStatus = 3;

		// The previous ad is cleared before it is replaced.
		if (loadedAd != null) {
			// Clear ad
			loadedAd.clearAdResources(context);
		}

		//set the new ad
		loadedAd = (RewardedVideoAdInterface) ai;
	}

	
	/**
	 * Rebuilds the adjusted list, so instances whose ecpm dropped to 0 leave the waterfall.
	 */
	public void applyAdInstanceDefinitionsChanges(String debugTag) {
		if(LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag ["+ debugTag +"]");
		}
		
		if (mediationTask != null) {
			mediationTask.updateAdjustedAdInstances();
		}
	}

	/**
	 * Show ad on the top of the specified activity.
	 * 
	 * @param activity - the top activity
	 * @param adCallback - callback for the reward video ad
	 * @return forward the action results, null when no ad is loaded
	 */
	public final BaseAd.AdResult showAd(Activity activity, final RewardedVideoCallback adCallback) {
		// The callback is set before show. The result is null when nothing is loaded.
		BaseAd.AdResult result = null;
		if (loadedAd != null) {
			loadedAd.setDelegate(adCallback);
			
			result = loadedAd.show(activity);
		}
		return result;
	}
	
	@Override
	public synchronized void onMediationTaskNoFill(final Context context) {
		
		if(LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "onMediationTaskNoFill");
		}

		unloadedCount++;

		// Only the first consecutive no fill schedules a retry, after 1 * 2 * 1000 + 20000 = 22000
		// ms. The second sets status 5, and the next outside touch still runs.
		if (unloadedCount <= 1) {
			// HoldingForNextWholeTouch
			mediationTaskStatus = 4;
			
			// after some time, start ads loading
			long delayTimeToTouch = unloadedCount * 2 * 1000 + 20000;
			
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfoDefault("RewardedVideoAdsMediator", "onMediationTaskNoFill(), mUnloadedTime - " + unloadedCount + ", delayTimeToTouch - " + delayTimeToTouch);
			}

			final NoFillRetryTask retryTask = new NoFillRetryTask(this, delayTimeToTouch, context);
			ThreadUtil.mainHandler.postDelayed(retryTask, delayTimeToTouch);
			FlurryLogger.logEventWithParam("RewardVideoAds", "NoFill", "In_Threshold");
		} else {
			// NoFill
			mediationTaskStatus = 5;
			FlurryLogger.logEventWithParam("RewardVideoAds", "NoFill", "Exceed_Threshold");
		}
	}

	/**
	 * Touch the RewardedVideoAds to request/load ad.
	 * 
	 * @param context
	 * @see MediationTask#touch(Context)
	 */
	public void touchRewardedVideoAds(Context context) {
		boolean logEnabled = LogUtil.alogdEnabled;
		
		if (mediationTask == null) {
			if (logEnabled) {
				LogUtil.logInfo("RewardedVideoAdsMediator", "-=-=-=-=-=-"
						+ " {{{ touchRewardedVideoAds }}}"
						+ " -=-=-=-=-=- Task is NULL, do nothing");
			}
			
			return;
		}
		
		context = context.getApplicationContext();
		
		if(logEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "-=-=---=-=-" 
					+ " {{{ touchRewardedVideoAds }}} "
					+ "-=-=---=-=- mTask's size ["+ (mediationTask == null ? "null" : mediationTask.getAdjustedAdInstances().size()) +"]"
							+ ", MediationTaskStatus ["
							+ MediationTask.getStateName(mediationTaskStatus) +"]"
					+ ", loaded ad ["+ (loadedAd != null ? loadedAd.getAdTag() : "null") +"]"  
					+ (loadedAd != null ? ", status ["+ loadedAd.getState() +"]" : "")
					+ (loadedAd != null ? ", isLoaded ["+ loadedAd.isLoaded() +"]" : ""));
		}
		
		// Loading or HoldingForNextWholeTouch
		if (mediationTaskStatus == 2 || mediationTaskStatus == 4) {
			
			if (logEnabled) {
				LogUtil.logInfoDefault("RewardedVideoAdsMediator", "touchRewardedVideoAds"
						+ ", mMediationTaskStatus is ["+ MediationTask.getStateName(
								mediationTaskStatus) +"]. Do NOTHING and return");
			}
			return;
		}

		// Reached for statuses 1, 3, 5, 6 and 7. Touches while loading, or while a retry is
		// pending, are dropped so they don't overlap.
		mediationTask.touch(context);

	}

	@Override
	public void onAdClicked(AdInterface ai) {
		if(LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "onAdClicked");
		}
		// Clicked
		mediationTaskStatus = 6;
	}
	
	@Override
	public void onAdRequesting() {
		if(LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "onAdRequesting");
		}
		// Loading
		mediationTaskStatus = 2;
	}

	@Override
	public void onAdClosed(AdInterface ai) {
		if(LogUtil.alogdEnabled) {
			LogUtil.logInfo("RewardedVideoAdsMediator", "onAdClosed");
		}
		// Closed
		mediationTaskStatus = 7;
		// isAdLoaded reports false until the next onAdLoaded.
		loadedAd = null;
	}
}
