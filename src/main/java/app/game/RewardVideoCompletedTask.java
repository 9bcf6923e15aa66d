package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

/**
 * Runs on the UI thread after a rewarded video finished. It grants undo time, forces a redraw and
 * tells the player.
 */
class RewardVideoCompletedTask implements Runnable
{

	final RewardVideoCallback outer;

	RewardVideoCompletedTask(RewardVideoCallback outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{

		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( GameModel.TAG, "onRewardedVideoAdFinishCompleted()" );
		// The outer chain is callback, then click listener, then GameModel.
		outer.outer.outer.undoHelper.addRewardTime( outer.outer.outer.context );
		outer.outer.outer.gameView.needsRedraw = true;
		outer.outer.outer.gameView.invalidate();
		DialogUtil.createDialogFromResources( outer.outer.outer.activity, StringResources.after_watching_ad_for_undo, StringResources.award_undos, -1 )
				.show();

	}
}
