/*
 * Runs on the UI thread once a rewarded video finishes. It adds reward time to the board's undo
 * helper, turns on the undo overlay, redraws the board and then shows a dialog about the awarded
 * undos.
 */
package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

class AwardUndoRunnable implements Runnable {
    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("InputListener", "onRewardedVideoAdFinishCompleted()");
        }
        listener.owner.touchListener.board.gameModel.undoHelper.addRewardTime(listener.owner.activity);
        // The overlay flag is set before invalidate so that the redraw it triggers already shows
        // the overlay.
        listener.owner.touchListener.board.showUndoOverlay = true;
        listener.owner.touchListener.board.invalidate();
        DialogUtil.createDialogFromResources(listener.owner.activity, StringResources.after_watching_ad_for_undo, StringResources.award_undos, -1).show();
    }

    AwardUndoRunnable(RewardVideoListener listener) {
        super();
        this.listener = listener;
    }

    final RewardVideoListener listener;
}
