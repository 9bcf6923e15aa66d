/*
 * Receives the outcome of a rewarded video and hands it to the activity's UI thread: a skip posts
 * the skip notice task and a completion posts the reward task.
 */
package app.game;

import app.ad.rewarded.RewardedVideoCallback;

class RewardVideoCallback implements RewardedVideoCallback
{

	final WatchVideoClickListener clickListener;

	RewardVideoCallback(WatchVideoClickListener clickListener)
	{
		this.clickListener = clickListener;
	}


	/**
	 * inherited from RewardedVideoCallback
	 */
	@Override
	public void onSkipped()
	{
		clickListener.gameModel.activity.runOnUiThread( new RewardVideoSkippedTask( this ) );
	}


	/**
	 * inherited from RewardedVideoCallback
	 */
	@Override
	public void onCompleted()
	{
		clickListener.gameModel.activity.runOnUiThread( new RewardVideoCompletedTask( this ) );
	}

}
