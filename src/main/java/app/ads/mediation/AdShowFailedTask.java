/*
 * After a show failure, restarts the listener's task waterfall from its highest-priority instance.
 */
package app.ads.mediation;

class AdShowFailedTask implements Runnable {
	final MediationTask.TaskAdListener listener;
	
	AdShowFailedTask(MediationTask.TaskAdListener taskListener) {
		listener = taskListener;
	}
	
	@Override
	public void run() {
		listener.task.touch(listener.task.context);
	}

}
