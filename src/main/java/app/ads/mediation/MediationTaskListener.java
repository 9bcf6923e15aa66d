package app.ads.mediation;

import android.content.Context;

import app.ads.AdInterface;

/**
 * Listener for any event happened during your ad-showing activity.
 */
public interface MediationTaskListener {
	
	
	/**
	 * Callback when no ad is loaded in this mediation task.
	 * 
	 * @param appContext
	 */
	void onMediationTaskNoFill(Context appContext);
	
	
	/**
	 * When an ad is going to be requested, this callback is returned.
	 */
	void onAdRequesting();
	
	/**
	 * When an ad is clicked, this callback is called.
	 * 
	 * @param ai
	 */
	void onAdClicked(AdInterface ai);
	
	/**
	 * When an ad is closed by user, this callback is called.
	 * 
	 * @param ai final AdInterface ai
	 */
	void onAdClosed(final AdInterface ai);
	
	/**
	 * Called when an ad is successfully loaded.
	 * 
	 * @param ai final AdInterface ai
	 */
	void onAdLoaded(final AdInterface ai);
}
