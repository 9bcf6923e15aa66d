/*
 * Fixes the ad and window settings shared by this game's activities: the ids of the bottom ad
 * container and the house-ad image view, no banner, interstitials on, white-app off, title bar
 * hidden, and an empty award-install callback. Subclasses override these where a screen differs.
 */
package app.config;

import app.ad.meta.AdBaseActivity;

public abstract class Base2048Activity extends AdBaseActivity {

    @Override
    protected int getAdViewId() {
        return ViewIds.adsBottom;
    }

    @Override
    protected int getHouseAdImageViewId() {
        return ViewIds.houseAdImgView;
    }

    @Override
    protected boolean hasBannerAdInThisActivity() {
        return false;
    }

    @Override
    protected boolean isInterstitialEnabled() {
        return true;
    }

    @Override
    protected boolean isWhiteApp() {
        return false;
    }

    @Override
    protected void onAwardAppInstalled(boolean toTriggerBackPress, String errMsg, boolean toCheckInstallStatus) {
    }

    @Override
    protected boolean shouldHideTitleBar() {
        return true;
    }

}
