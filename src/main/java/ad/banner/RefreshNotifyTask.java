/*
 * Runs on the main thread after a refresh timer expires the banner. It notifies the refresh
 * listener, if set, then requests a new banner with increaseCounter true.
 */
package ad.banner;

import app.util.LogUtil;

class RefreshNotifyTask implements Runnable {
    final BannerAdManager.RefreshTask task;

    RefreshNotifyTask(BannerAdManager.RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.manager.refreshListener != null) {
            task.manager.refreshListener.onRefresh();
        }
        task.manager.executeRequestAd(task.context, true, LogUtil.alogdEnabled ? "in RefreshBannerAdTask" : null);
    }
}
