/*
 * Declares the callbacks for one ad's events, with a reason string on load, show and no-fill
 * failures, plus access to the owning MediationTask.
 */
package app.ads.mediation;

import app.ads.AdInterface;

public interface AdTaskListener
{
	void onAdLoadedEvent(AdInterface ad);
	void onAdLoadFailedEvent(AdInterface ad, String errorReason);
	void onAdRequestedEvent(AdInterface ad);
	void onAdClickedEvent(AdInterface ad);
	void onAdOpenedEvent(AdInterface ad);
	void onAdShowFailedEvent(AdInterface ad, String errorReason);
	void onAdNoFillEvent(AdInterface ad, String errorReason);
	void onAdClosedEvent(AdInterface ad);
	MediationTask getTask();
}
