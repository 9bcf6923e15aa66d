package app.ads.mediation;

import android.content.Context;

import app.ads.AdInterface;

/**
 * Runnable that calls request on the given ad with the stored context when run.
 */
class TouchTask implements Runnable
{
	final AdInterface ad;
	final Context context;
	final MediationTask task;

	TouchTask(MediationTask task, AdInterface ad, Context context)
	{
		this.task = task;
		this.ad = ad;
		this.context = context;
	}

	@Override
	public void run()
	{
		this.ad.request(this.context);
	}
}
