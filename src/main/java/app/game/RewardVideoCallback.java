package app.game;

import app.ad.rewarded.RewardedVideoCallback;

/**
 * Each callback hands its work to runOnUiThread, so dialogs and view updates happen on the UI
 * thread whichever thread calls in.
 */
class RewardVideoCallback implements RewardedVideoCallback
{

	final WatchVideoClickListener outer;

	RewardVideoCallback(WatchVideoClickListener outer)
	{
		this.outer = outer;
	}


	/**
	 * inherited from RewardedVideoCallback
	 */
	@Override
	public void onSkipped()
	{
		outer.outer.activity.runOnUiThread( new RewardVideoSkippedTask( this ) );
	}


	/**
	 * inherited from RewardedVideoCallback
	 */
	@Override
	public void onCompleted()
	{
		outer.outer.activity.runOnUiThread( new RewardVideoCompletedTask( this ) );
	}

}
