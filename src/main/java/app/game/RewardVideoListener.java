/*
 * Passes rewarded-video results to the UI thread: a skip posts AdSkippedRunnable and a completion
 * posts AwardUndoRunnable, both on the owner's activity.
 */
package app.game;

import app.ad.rewarded.RewardedVideoCallback;

class RewardVideoListener implements RewardedVideoCallback {
    @Override
    public void onSkipped() {
        owner.activity.runOnUiThread(new AdSkippedRunnable(this));
    }

    RewardVideoListener(WatchAdClickListener listener) {
        super();
        owner = listener;
    }

    final WatchAdClickListener owner;

    @Override
    public void onCompleted() {
        owner.activity.runOnUiThread(new AwardUndoRunnable(this));
    }

}
