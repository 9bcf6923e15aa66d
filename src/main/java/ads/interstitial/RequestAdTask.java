/*
 * Heavy task whose execute asks the manager for an interstitial ad; RequestAdCallback finishes the
 * task when the request ends or fails.
 */
package ads.interstitial;

import android.content.Context;

import app.core.task.BaseHeavyTask;
import app.util.LogUtil;

// sending request event
class RequestAdTask extends BaseHeavyTask {

	final InterstitialAdsManager manager;
	final Context context;
	
	/**
	 * The context argument goes to the base task, while appContext is kept and passed to
	 * requestAd.
	 */
	RequestAdTask(InterstitialAdsManager manager, Context context, int type, String name, Context appContext) {
		
		super(context, type, name);
		this.manager = manager;
		this.context = appContext;
	}

	@Override
	public void execute() { // 实现的HeavytaskInterface的方法

		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("InterstitialAdsManager", "executeRequestAdTask in heavytask now, Interstitial Ad");
		
		manager.requestAd(context, new RequestAdCallback(this)); 
	}

}
