/*
 * Manages one shared third-party banner plus an optional house banner image for whichever activity
 * calls in. putAdsHere is the entry point. It may place the house ad, then creates the banner on
 * first use or on every sixth allowed call, and hands off to attachBannerView to move the banner's
 * container into the activity's ad container. The singleton holds the banner, a readiness flag set
 * by createBannerAd and the call counter, so every activity shares the same banner view.
 * pauseBanner, resumeBanner and removeBannerAd forward lifecycle events to the banner or detach it
 * from a given container.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.banner.BannerAd;
import app.ads.mediation.AdInstanceDefinition;
import app.ad.meta.AppMetaDataHandler;
import app.util.FlurryLogger;
import app.util.LogUtil;

public class AdsKeeper {
    /**
     * The single banner shared by all activities; only createBannerAd assigns it, and nothing here
     * sets it back to null.
     */
    private BannerAd bannerAd;
    private static AdsKeeper instance;
    /**
     * True only when the last createBannerAd call saw the ad in the Loading state; putAdsHere will
     * not attach while it is false.
     */
    private boolean bannerReady = false;
    private int bannerCheckCount = 0;   // incremented on every putAdsHere call that allows a banner

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static AdsKeeper getInstance() {
        if (instance == null) {
            instance = new AdsKeeper();
        }
        return instance;
    }

    /**
     * Returns early without pausing the banner when this activity's layout has no view with
     * adContainerId.
     */
    public void pauseBanner(Activity activity, int adContainerId) {
        // banner ad may be loaded inside the top_view
        ViewGroup mainLayout = activity.findViewById(adContainerId);
        if (mainLayout == null) {
            return;
        }
        if (bannerAd != null) {
            bannerAd.onPause(activity);
        }
        // Debug-only dump of the container's children, used to check where the banner sits.
        if (LogUtil.alogdEnabled) printViewGroupChildren(activity, mainLayout, "onPauseBannerAd, " + activity.getClass().getSimpleName());
    }

    /**
     * Mirrors pauseBanner, including skipping the banner when the container is missing.
     */
    public void resumeBanner(Activity activity, int adContainerId) {
        // banner ad may be loaded inside the top_view
        ViewGroup mainLayout = activity.findViewById(adContainerId);
        if (mainLayout == null) {
            return;
        }
        if (bannerAd != null) bannerAd.onResume(activity);
        if(LogUtil.alogdEnabled) printViewGroupChildren(activity, mainLayout, "onResumeBannerAd, " + activity.getClass().getSimpleName());
    }

    /**
     * Steps run in a fixed order: house ad, then the counter, then create or recreate, then
     * attach. Example with a banner that loads: call 1 creates it because bannerAd is null, calls
     * 2 to 5 only attach, call 6 recreates (6 % 6 == 0), and call 12 recreates again.
     */
    public void putAdsHere(Activity activity, int adContainerId, int houseAdId, boolean isAdBannerEnable, String source) {
        // The application context is used for the meta lookup, so the check does not depend on the
        // activity instance.
        Context ctx = activity.getApplicationContext();
        // The house ad is placed whenever isHouseBannerAdEnabled returns true, even if the third-party
        // banner is disabled below.
        if (AppMetaDataHandler.getMeta(ctx).isHouseBannerAdEnabled(ctx)) {
            if(LogUtil.alogdEnabled) LogUtil.logInfoDefault("AdsKeeper", "putAdsHere -- mIsHouseBannerAdEnable is true.");
            putHouseAd(activity, adContainerId, houseAdId);
        }

        // Returning here comes before the increment, so disabled calls do not advance the six-call
        // recreate cycle.
        if(!isAdBannerEnable) {
            if(LogUtil.alogdEnabled) LogUtil.logInfo("AdsKeeper", "putAdsHere -- isAdBannerEnable is false. 3rd party banner ad will NOT be shown.");
            return;
        }

        this.bannerCheckCount++;

        if(LogUtil.alogdEnabled) LogUtil.logInfo("AdsKeeper", "putAdsHere(), Activity [" + activity.getClass().getSimpleName() + "]" +
                ", countToCheckAdmobBanner - " + this.bannerCheckCount + ", mBannerAd = " + bannerAd);

        // Even when creation fails, bannerAd is already replaced, so later calls take the modulo
        // branch and stay unattached until a recreate sets bannerReady to true.
        if (bannerAd == null) {
            bannerReady = createBannerAd(activity);
            if(!bannerReady) {
                return;
            }
        }
        else if(this.bannerCheckCount % 6 == 0) {
            // recreate the banner ad on every 6th call
            this.bannerReady = createBannerAd(activity);
        }

        // attach to UI
        if (!this.bannerReady) {
            return;
        }

        // Reached only when bannerReady is true, whether it was set by this call or by an earlier
        // one.
        attachBannerView(activity, adContainerId, source);
    }

    /**
     * Unlike putAdsHere, it does not count calls and creates a banner only when detaching the
     * wrapper from its old parent fails. It does nothing if no banner exists, the activity is null
     * or the container is missing.
     */
    public void attachBannerView(Activity activity, int adContainerId, String source) {
        if (bannerAd == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // banner ad may be loaded inside the top_view
        ViewGroup banner = activity.findViewById(adContainerId);
        if(banner == null) {
            return;
        }
        // The container is made visible before the early return below, even when the wrapper is
        // already attached there.
        banner.setVisibility(View.VISIBLE);

        ViewGroup bannerWrapper = bannerAd.getBannerContainer();
        ViewGroup bannerParent = (ViewGroup)bannerWrapper.getParent();
        // The wrapper is already a direct child of this container, so neither re-adding it nor
        // bringChildToFront is needed.
        if(bannerParent!=null && bannerParent == banner) {
            // if the banner wrapper has been visible, don't need to re-attach it.
            return;
        }

        boolean needToAttach = (banner.indexOfChild(bannerWrapper) == -1);
        if(needToAttach) {
            // Try to remove all other views from layout to make sure only one banner ad...
            for (int index = 0; index < banner.getChildCount(); index++) {
                // Only ViewGroup children are removed; plain View children, such as an ImageView,
                // stay in the container.
                View vv = banner.getChildAt(index);
                if (vv instanceof ViewGroup) {
                    try {
                        banner.removeView(vv);
                        // the next child has moved to this index
                        index--;
                    } catch (IllegalArgumentException ee) {
                        ee.printStackTrace();
                        LogUtil.logError("AdsKeeper", ee.getLocalizedMessage());
                    }
                }
            }

            // The wrapper still sits in another layout, for example a previous activity's. Android
            // throws when adding a view that already has a parent, so it must be detached first.
            if(bannerParent!=null) {
                try {
                    bannerParent.removeView(bannerWrapper);
                } catch (IllegalArgumentException ee) {
                    ee.printStackTrace();
                    LogUtil.logError("AdsKeeper", ee.getLocalizedMessage());
                    if(LogUtil.alogdEnabled) LogUtil.logInfoDefault("AdsKeeper", "putAdsHere - removeView Error, to create new banner ad");
                    // must make sure ad wrapper is valid before add to layout.
                    bannerReady = createBannerAd(activity);
                    if(!bannerReady) {
                        return;
                    }
                    // Use the new banner's container in place of the one that could not be
                    // detached.
                    bannerWrapper = bannerAd.getBannerContainer();
                }
            }

            // WRAP_CONTENT size with CENTER_HORIZONTAL; the rule only takes effect when the
            // container is a RelativeLayout.
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.addView(bannerWrapper, lParams);
        }

        // Moves the wrapper to the end of the child list so it draws above the remaining children.
        banner.bringChildToFront(bannerWrapper);
        if(LogUtil.alogdEnabled) printViewGroupChildren(activity, banner, source);
    }

    /**
     * Always replaces bannerAd, even when the new one fails, after releasing the previous one.
     * Returns true only when the state is Loading right after request.
     */
    private boolean createBannerAd(Activity activity) {

        if(LogUtil.alogdEnabled) LogUtil.logInfo("AdsKeeper", "createBannerAd, putAdsHere, to create new banner ad");

        /*
         * A new banner ad is created and loaded on every call.
         */
        if (this.bannerAd != null) {
            this.bannerAd.clearAdResources(activity.getApplicationContext()); // releases the previous banner
        }
        final AdInstanceDefinition instance = AdInstanceDefinition.createAutoRefreshInstance(activity, null);
        instance.setEcpm(9);
        // The cast needs the definition to yield a BannerAd; any other AdInterface would throw
        // ClassCastException here.
        this.bannerAd = (BannerAd)instance.getAdInterface(activity.getApplicationContext());
        this.bannerAd.request(activity);    // we MUST init the ad here
        return (this.bannerAd.getState() == AdInterface.AdState.Loading);
    }

    /**
     * Static because it uses only the activity and BannerManager. When pickRandom returns null, it
     * returns before the container is made visible and logs no event.
     */
    private static void putHouseAd(Activity activity, int adContainerId, int houseAdId) {
        ViewGroup mainLayout = activity.findViewById(adContainerId);
        if (mainLayout == null) {
            return;
        }

        BannerManager manager = BannerManager.getInstance();
        BannerManager.BannerItem item = manager.pickRandom(activity);
        if(item == null) {
            if(LogUtil.alogdEnabled) LogUtil.logInfoDefault("AdsKeeper", "putHouseAd, putAdsHere, No house ad to promo.");
            return;
        }

        mainLayout.setVisibility(View.VISIBLE);
        // The image view is looked up across the whole activity, not only inside the container; if
        // it is missing, only the image step is skipped and the show event is still logged.
        ImageView imageView = activity.findViewById(houseAdId);
        if (imageView != null) {
            // imageResId is the drawable resource id.
            imageView.setImageResource(item.imageResId);
        }

        FlurryLogger.logPromoAppEvent(activity, "HsAdBannerShow", item.trackingTag);
    }

    /**
     * When the name lookup throws, for example for a child with no id, id keeps the previous
     * child's value, or "no id" for the first child.
     */
    private void printViewGroupChildren(Activity activity, ViewGroup vv, String tag) {
        int childCount = vv.getChildCount();
        String id = "no id";
        for(int index = 0; index<childCount; index++) {

            View child = vv.getChildAt(index);

            if(this.bannerAd!=null && child == this.bannerAd.getBannerContainer()) {
                id = "AdmobBannerView";
            }
            else {
                try {
                    id = child.getResources().getResourceEntryName(child.getId());
                } catch (Exception e) {
                    Log.w("AdsKeeper", e.getLocalizedMessage());
                    Log.w("AdsKeeper", "printViewGroupChildren - catch exception when getting id");
                }
            }
            if(LogUtil.alogdEnabled) LogUtil.logInfoDefault("AdsKeeper", "id [" + id + "] index = " + index +
                    ", Activity [" + activity.getClass().getSimpleName() + "], debugTag = " + tag);
        }
    }

    /**
     * Detaches the wrapper only when it is a direct child of this container; the banner object
     * itself is kept, so putAdsHere can attach it again.
     */
    public void removeBannerAd(Activity activity, int adContainerId) {
        ViewGroup banner = activity.findViewById(adContainerId);
        if(banner == null) {
            return;
        }

        try {
            if (bannerAd != null) {
                ViewGroup bannerParent = bannerAd.getBannerContainer();
                if (bannerParent != null && banner.indexOfChild(bannerParent) != -1) {
                    banner.removeView(bannerParent);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("AdsKeeper", e.getMessage());
        }
    }
}
