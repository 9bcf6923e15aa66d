/*
 * Runs one deferred size check on the banner BannerAdManager has just placed. It reads the
 * manager's fields when it runs rather than values captured when it was posted.
 */
package ad.banner;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

/**
 * Posted to the ad view, so it runs later on the UI thread. It asks the meta context about the current
 * banner and replaces that banner when the state is 3.
 */
class BannerSizeCheckTask implements Runnable {
    final BannerAdManager manager;
    /**
     * Only turns on logging; the size check runs regardless.
     */
    final boolean checkSize;
    final BaseAppMetaContext metaContext;
    final Context context;

    BannerSizeCheckTask(BannerAdManager manager, boolean checkSize
            , BaseAppMetaContext metaContext, Context context) {
        this.manager = manager;
        this.checkSize = checkSize;
        this.metaContext = metaContext;
        this.context = context;
    }

    @Override
    public void run() {
        // The ad may have been destroyed or replaced between posting and running, so both the ad
        // and its view are reread. With no ad or no view there is nothing to measure.
        if (manager.bannerAd == null || manager.bannerAd.getAdView() == null) {
            if (checkSize) {
                LogUtil.logInfo("BannerAdManager", "putAdToContainer(), toCheckBannerAdSizeValid, BUT "
                        + ((manager.bannerAd == null) ? "mBannerAd==null, " : "")
                        + ((manager.bannerAd != null) ? "mBannerAd.getAdView()==null, " : "")
                        + "QUIT!!!");
            }
            return;
        }

        if (checkSize) {
            LogUtil.logInfo("BannerAdManager", "putAdToContainer(), checkBannerAdSize, " + manager.bannerAd.getAdTag()
                    + "\nAdView size: "
                    + "Normal [" + manager.bannerAd.getAdView().getWidth() + ", " + manager.bannerAd.getAdView().getHeight() + "]" + ", "
                    + "Measured [" + manager.bannerAd.getAdView().getMeasuredWidth() + ", " + manager.bannerAd.getAdView().getMeasuredHeight() + "]");
        }
        // The ad passed here is the manager's current one, which may be newer than the banner that
        // posted this task.
        int state = metaContext.checkBannerAdSize(context, manager.bannerAd);

        String desState = checkSize ? metaContext.describeBannerSizeState(state) : null;
        if (checkSize) {
            LogUtil.logInfo("BannerAdManager", "--->>> checkBannerAdSize, [" + desState + "]. "
                    + ((state == 3)
                    ? "Remove it, clear it, and start to TOUCH AD..."
                    : "QUIT. Do NOTHING."));
        }
        if (state == 3) {
            if (manager.bannerAd != null) {
                // Removal is tried only while displayed, because a paused manager has already
                // removed the banner.
                if (manager.isBeingDisplayed) {
                    manager.removeAdFromContainer(context, manager.bannerAd);
                }
                manager.bannerAd.clearAdResources(context);
                manager.bannerAd = null;
            }
            // Requests a replacement with increaseCounter true; executeRequestAd itself quits when
            // no container is set or the banner is hidden.
            manager.executeRequestAd(context, true, "putAdToContainer(), invalid banner-ad-size");
        }
    }
}
