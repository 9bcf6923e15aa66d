/*
 * Runs once the mediator's no-fill delay has passed and touches its rewarded video ads again.
 */
package app.ads.mediation;

import android.content.Context;

import app.util.LogUtil;

/**
 * Touches the rewarded video ads again after a no-fill delay.
 */
class NoFillRetryTask implements Runnable {
	final RewardedVideoMediator mediator;
	
	final long delayTime;
	
	final Context context;
	
	NoFillRetryTask(RewardedVideoMediator owner, long delayTimeToTouch, Context appContext) {
		this.mediator = owner;
		this.delayTime = delayTimeToTouch;
		this.context = appContext;
	}

	@Override
	public void run() {
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfoDefault("RewardedVideoAdsMediator"
					, "onMediationTaskNoFill(), passed delayTimeToTouch ["+ delayTime +"]"
							+ ", start touching again. Runnable instance - " + toString());
		}
		// Status becomes 5 before touching because touchRewardedVideoAds returns early on 2 or 4,
		// and 4 was set when this retry was scheduled. Locking the mediator matches its
		// synchronized callbacks.
		synchronized (mediator) {
			// NoFill
			mediator.mediationTaskStatus = 5;
			mediator.touchRewardedVideoAds(context);
		}
	}
	
}
