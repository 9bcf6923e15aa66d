/*
 * Runs on the UI thread when a rewarded video is skipped: it logs the event if debug logging is on
 * and shows a notice dialog on the ad listener's activity, granting nothing.
 */
package app.game;

import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

class AdSkippedRunnable implements Runnable {
    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("InputListener", "onRewardedVideoAdFinishSkipped()");
        }
        DialogUtil.createDialogFromResources(listener.owner.activity, StringResources.video_complete_no_award, StringResources.notice, -1).show();
    }

    AdSkippedRunnable(RewardVideoListener listener) {
        super();
        this.listener = listener;
    }

    final RewardVideoListener listener;
}
