package ads.interstitial;

import app.core.task.HeavyTask;
import app.util.LogUtil;

class RequestAdCallback implements InterstitialAdsManager.AdRequestListener {
	
	final RequestAdTask task;	
	
	RequestAdCallback(RequestAdTask task) {
		
		this.task = task;
	}

	@Override
	public void onRequestFinished(String description) {

		// Either outcome finishes the task: done when answered, cancel on failure. The message is
		// built only when debug logging is on, otherwise null.
		this.task.finish(new HeavyTask.TaskResult(HeavyTask.TASK_RESULT_CODE_DONE, (LogUtil.alogdEnabled ? "finished when request-ad, message {"+description+"}" : null)));
	}

	@Override
	public void onAdRequestFailed(String description) {

		this.task.finish(new HeavyTask.TaskResult(HeavyTask.TASK_RESULT_CODE_CANCEL, (LogUtil.alogdEnabled ? "finished before request-ad, message {"+description+"}" : null)));
	}

}
