/*
 * Handles clicks in the undo ad dialog. With internet, it asks the shared mediator for a rewarded
 * video, and if one is loaded it shows the video with a RewardVideoListener that reports back
 * through this object's activity. With no loaded ad, it logs an analytics event and shows a
 * notice, and with no connection it shows a different notice.
 */
package app.game;

import android.app.Activity;
import android.content.DialogInterface;
import app.ad.meta.BaseAppMetaContext;
import app.ads.mediation.RewardedVideoMediator;
import app.config.StringResources;
import app.util.DialogUtil;
import app.util.FlurryLogger;
import app.util.NetworkUtil;

class WatchAdClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        {
            // The button index in which is ignored, so every button that carries this listener
            // starts the same flow.
            if(NetworkUtil.haveInternet(activity)) {
                RewardedVideoMediator mediator = BaseAppMetaContext.getInstance(activity).getRewardedVideoMediator(activity);
                if(mediator.isAdLoaded()) {
                    // A new callback is made for each click; it holds this listener so the result
                    // runnables can reach the activity and the board.
                    RewardVideoListener rewardedVideoCallback = new RewardVideoListener(this);
                    mediator.showAd(activity, rewardedVideoCallback);
                } else {
                    // show msg
                    FlurryLogger.logSimpleEvent("RewardVideoAdNotReady");
                    DialogUtil.createDialogFromResources(activity, StringResources.no_video_ad_available, StringResources.notice, -1).show();
                }
            } else {
                DialogUtil.createDialogFromResources(activity, StringResources.no_internet, StringResources.notice, -1).show();
            }
        }
    }

    WatchAdClickListener(GameTouchListener touchListener, Activity activity) {
        super();
        this.touchListener = touchListener;
        this.activity = activity;
    }

    final GameTouchListener touchListener;
    final Activity activity;
}
