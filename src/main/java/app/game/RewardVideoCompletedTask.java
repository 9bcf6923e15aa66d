/*
 * On the UI thread after a completed video, adds reward time to the undo helper, then flags the
 * game view for redraw and invalidates it. Finally it shows the dialog about the awarded undos.
 */
package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

class RewardVideoCompletedTask implements Runnable
{

	final RewardVideoCallback callback;

	RewardVideoCompletedTask(RewardVideoCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{

		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( GameModel.TAG, "onRewardedVideoAdFinishCompleted()" );
		// The chain is callback, then click listener, then GameModel.
		callback.clickListener.gameModel.undoHelper.addRewardTime( callback.clickListener.gameModel.context );
		callback.clickListener.gameModel.gameView.needsRedraw = true;
		callback.clickListener.gameModel.gameView.invalidate();
		DialogUtil.createDialogFromResources( callback.clickListener.gameModel.activity, StringResources.after_watching_ad_for_undo, StringResources.award_undos, -1 )
				.show();

	}
}
