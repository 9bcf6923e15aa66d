/*
 * Handles a failed load or no-fill for one waterfall instance on the main handler. If the failed
 * instance is last in the task's adjusted list, the task listener gets a no-fill. Otherwise the
 * next instance is touched, and any touch result other than 1 also reports no-fill.
 */
package app.ads.mediation;

import app.ads.AdInterface;
import app.util.LogUtil;

class AdListenerFailureTask implements Runnable {
	final MediationTask.TaskAdListener listener;
	
	final String event ;
	
	final AdInterface ad;
	
	final String errorMessage;
	
	AdListenerFailureTask(MediationTask.TaskAdListener taskListener, String eventName, AdInterface failedAd, String errorMsg) {
		listener = taskListener;
		event = eventName;
		ad = failedAd;
		errorMessage = errorMsg;
	}

	@Override
	public void run() {
		MediationTask task = listener.task;
		// Passing null makes isLastAdInstance check against the task's adjusted list, comparing by
		// identity.
		if (task.isLastAdInstance(listener.adInstance, null)) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationAdListener", event + ", --- ["
						+ ad.getAdTag() + "]"
						+ ", errorMessage [" + errorMessage + "]"
						+ ", it's the LAST one in the Mediation Ads. Stop loading ad.");
			}

			if (task.listener != null) {
				task.listener.onMediationTaskNoFill(task.context);
			}
		} else {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationAdListener", event + ", --- ["
						+ ad.getAdTag() + "]"
						+ ", errorMessage [" + errorMessage + "]"
						+ ", find the next one in this ad-chain to work.");
			}
			// Only 1 means a request started. If the failed instance is gone from the list, the
			// next instance is null and the touch restarts from the first.
			if (1 != task.touchAdInstance(task.context,
					task.getNextAdInstance(task.getAdjustedAdInstances(), listener.adInstance))) {
				if (task.listener != null) {
					task.listener.onMediationTaskNoFill(task.context);
				}
			}
		}
	}
}
