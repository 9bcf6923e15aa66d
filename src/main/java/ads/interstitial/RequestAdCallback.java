package ads.interstitial;

import app.core.task.HeavyTask;
import app.util.LogUtil;

class RequestAdCallback implements InterstitialAdsManager.AdRequestListener {
	
	final RequestAdTask task;	
	
	RequestAdCallback(RequestAdTask outerObj) {
		
		this.task = outerObj;
	}

	@Override
	public void onAdLoaded(String description) {

		// Either outcome finishes the task: result 1 when loaded, 2 on failure. The message is
		// built only when debug logging is on, otherwise null.
		HeavyTask.TaskResult tr = new HeavyTask.TaskResult(1, (LogUtil.alogdEnabled ? "finished when request-ad, message {"+description+"}" : null));
		this.task.finish(tr);
	}

	@Override
	public void onAdRequestFailed(String description) {

		HeavyTask.TaskResult tr = new HeavyTask.TaskResult(2, (LogUtil.alogdEnabled ? "finished before request-ad, message {"+description+"}" : null));
		this.task.finish(tr);
	}

}
