/*
 * Posted to the main handler by a planned task; asks that task's manager to request an ad and
 * flush any queued heavy tasks.
 */
package ads.interstitial;

import app.util.LogUtil;

class PlanRequestRunner implements Runnable {
	PlanRequestRunner(InterstitialAdsManager.PlanRequestAdTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.getManager().scheduleAdRequest(task.context, true, LogUtil.alogdEnabled ? "in PlanRequestAdTask" : null);
	}
	
	final InterstitialAdsManager.PlanRequestAdTask task;
}
