package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

/**
 * Runs on the UI thread when the video was skipped. Only a notice is shown and nothing is granted.
 */
class RewardVideoSkippedTask implements Runnable
{

	final RewardVideoCallback outer;

	RewardVideoSkippedTask(RewardVideoCallback outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( GameModel.TAG, "onRewardedVideoAdFinishSkipped()" );
		DialogUtil.createDialogFromResources( outer.outer.outer.activity, StringResources.video_complete_no_award, StringResources.notice, -1 ).show();
	}
}
