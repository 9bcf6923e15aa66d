/*
 * On the UI thread after a skipped video, logs the skip when debug logging is on and shows the
 * notice dialog. No undo time is added.
 */
package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

class RewardVideoSkippedTask implements Runnable
{

	final RewardVideoCallback callback;

	RewardVideoSkippedTask(RewardVideoCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( GameModel.TAG, "onRewardedVideoAdFinishSkipped()" );
		DialogUtil.createDialogFromResources( callback.clickListener.gameModel.activity, StringResources.video_complete_no_award, StringResources.notice, -1 ).show();
	}
}
