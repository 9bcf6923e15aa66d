package app.ads.mediation;

import app.ads.AdInterface;

/**
 * Per-ad event callbacks, plus getTask, which returns a MediationTask.
 */
public interface AdTaskListener
{
	void onAdLoadedEvent(AdInterface ad);
	void onAdLoadFailedEvent(AdInterface ad, String s);
	void onAdShownEvent(AdInterface ad);
	void onAdClickedEvent(AdInterface ad);
	void onAdDestroyedEvent(AdInterface ad);
	void onAdFailedEvent(AdInterface ad, String s);
	void onAdErrorEvent(AdInterface ad, String s);
	void onAdClosedEvent(AdInterface ad);
	MediationTask getTask();
}
