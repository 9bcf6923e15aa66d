/*
 * Decides whether to show a full-screen interstitial and which kind: a third-party monetization ad
 * through the application's mediator, or a dialog promoting another app (a house ad). It then
 * records what was shown. init runs at application start: it records the launch time and calls
 * loadConfig, which caches the minimum gap between ads and the allowed ad type in static fields
 * that touch and showAd read. touch sends the mediator a Launch task once, when the launch rule
 * favours monetization. showAd applies the allowed-type, time-gap, network and type-conflict
 * checks, then picks a type. The chosen promo app is shared through the static mHouseApp between
 * the deciding methods and handleHouseAd.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.mediation.InterstitialAdsMediator;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.AppConfig;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.SettingsCommonUtil;

public class InterstitialAdManager {
    public static final String TAG = "InterstitialAdManager";

    /**
     * Minimum gap between interstitials, compared in timePassEnoughToShowAd; it changes only when
     * loadConfig runs.
     */
    private static long mShowAdTimeInterval;// milliseconds
    /**
     * Cached allowed type. None blocks showAd, HouseAd or Monetization rejects a request for the
     * other type, and All lets decideAdType choose.
     */
    private static InterstitialAdType mAllowAdType;
    /**
     * Promo app picked by decideAdType or decideAdTypeForLaunch and displayed by handleHouseAd. It
     * keeps its value between calls, so a house ad can reuse an earlier pick unless a decision
     * reassigns it.
     */
    private static PromoApp mHouseApp;

    /**
     * Set once touch has made its launch decision, so the Launch task type goes to the mediator at
     * most once per process.
     */
    private static boolean mWorkedOnLaunch = false;
	/**
	 * Latched by the first canShowLaunchAd call and never cleared in this class.
	 */
	private static boolean mLaunchAdShown = false;

	/**
	 * Takes the application rather than an activity, and passes only the application context on to
	 * the config calls.
	 */
	public static void init(BaseApplication application) {
        Context context = application.getApplicationContext();
        ALog.i(TAG, "InterstitialAdManager init()");
        AppConfig.recordAppLaunchTime(context);
        AdConfig.initForAppLaunch(context);
        loadConfig(context);
    }

    /**
     * Synchronized on the same class lock as touch and showAd, so neither reads the interval and
     * the allowed type halfway through an update.
     */
    public synchronized static void loadConfig(Context context) {
        mShowAdTimeInterval = AdConfig.getIntervalLoad3rdPartyAd(context, true);
        mAllowAdType = AdConfig.getInterstitialAdTypeBasedOnAllowAdType(context);
    }

    /**
     * Only runs its own logic when the allowed type is All; any other allowed type is returned
     * unchanged. With no recorded last type it uses the launch rule, and after a HouseAd it
     * returns Monetization. Otherwise AdConfig.toShowHouseInterstitial decides, and a yes loads
     * the "popup_1st" plan app into mHouseApp. Example: allowed All, last "HouseAd" gives
     * Monetization, so this path never chooses two house ads in a row.
     */
    private static InterstitialAdType decideAdType(Context context, InterstitialAdType _allowedAdType) {

        InterstitialAdType adTypeToShow = InterstitialAdType.Monetization;
        String lastShowAdType = AdConfig.getLastShowInterstitialType(context);
        if (_allowedAdType == InterstitialAdType.All) {
            if (lastShowAdType == null) {
                adTypeToShow = decideAdTypeForLaunch(context);
            }
            else if (lastShowAdType.equalsIgnoreCase(InterstitialAdType.HouseAd
                    .toString())) {
                adTypeToShow = InterstitialAdType.Monetization;
            } else {
                boolean toShowHouse = AdConfig.toShowHouseInterstitial(context,
                        lastShowAdType);
                if (toShowHouse) {
                    mHouseApp = PromoAppLoader.getPlanPromoAppData(context,
                            "popup_1st", true,
                            AdConfig
                                    .isShowInterstitialHouseAdIfShowedTooMuch(context));
                    adTypeToShow = InterstitialAdType.HouseAd;
                } else {
                    adTypeToShow = InterstitialAdType.Monetization;
                }
            }
        }
        else {
            adTypeToShow = _allowedAdType;
        }
        // A HouseAd result from the non-All branch can arrive while mHouseApp is still null, so
        // the plan app is loaded here. It may still be null, which popupHouseAdDialog handles.
        if (adTypeToShow== InterstitialAdType.HouseAd && mHouseApp== null)
        {
            mHouseApp = PromoAppLoader.getPlanPromoAppData(context,
                    "popup_1st", true,
                    AdConfig
                            .isShowInterstitialHouseAdIfShowedTooMuch(context));
        }
        if (ALog.PopupAdDebugable) {
            ALog.i(TAG, "decideAdType(), adTypeToShow [" + adTypeToShow +
                    "], lastShowAdType [" + lastShowAdType +
                    "], _allowedAdType [" + _allowedAdType + "]");
        }
        return adTypeToShow;
    }

    /**
     * Unless mAllowAdType is All, returns Monetization without loading anything. Otherwise it
     * overwrites mHouseApp with the top-priority promo app, which may be null. Priority 3 or lower
     * gives HouseAd, and a higher number or no app gives Monetization. Example: priority 2 gives
     * HouseAd, priority 5 gives Monetization.
     */
    private static InterstitialAdType decideAdTypeForLaunch(Context context) {
        InterstitialAdType adType = InterstitialAdType.Monetization;
        if (mAllowAdType== InterstitialAdType.All) {
            mHouseApp = PromoAppLoader.getTopPriorityPromoAppData(
                    context, true,
                    AdConfig
                            .isShowInterstitialHouseAdIfShowedTooMuch(context));
            if (mHouseApp!= null) {
                if (ALog.PopupAdDebugable)
                ALog.i(TAG, "decideAdTypeForLaunch(), the promo-house-app's priority is " + mHouseApp.mPriority);
                if (mHouseApp.mPriority <= 3) {
                    adType = InterstitialAdType.HouseAd;
                } else {
                    adType = InterstitialAdType.Monetization;
                }
            }
            else {
                adType = InterstitialAdType.Monetization;
            }
        }
        return adType;
    }

    public synchronized static void touch(Activity activity) {
        // Reads the allowed type fresh from AdConfig instead of the cached mAllowAdType. When only
        // house ads or no ads are allowed, the mediator is skipped entirely.
        InterstitialAdType allowedAdType= AdConfig.getInterstitialAdTypeBasedOnAllowAdType(activity);
        if (allowedAdType== InterstitialAdType.HouseAd || allowedAdType== InterstitialAdType.None)
        {
            ALog.i(TAG, "touch(). allowedAdType - [" + allowedAdType + "]. Do nothing, return.");
            return;
        }

        ALog.i(TAG, "InterstitialAdManager-touch()    -----------------------   BEGIN --------------------- ");

        InterstitialAdInterface.AdTaskType adTaskType = InterstitialAdInterface.AdTaskType.Normal;
        // The launch decision is made only when no interstitial type has been recorded and this is
        // not the app's first launch; otherwise the task stays Normal. mWorkedOnLaunch is set only
        // inside that branch, so the check repeats on every touch until it is taken. Example:
        // second launch, nothing shown yet, top promo priority 5 sends Launch once.
        if (!mWorkedOnLaunch) {
            String lastAdType = AdConfig.getLastShowInterstitialType(activity);
            if (lastAdType == null) {
                if (!SettingsCommonUtil.isFirstLaunchForApp(activity)) {
                    InterstitialAdType adTypeOnLaunch = decideAdTypeForLaunch(activity);
                    if (adTypeOnLaunch== InterstitialAdType.Monetization) {
                        adTaskType= InterstitialAdInterface.AdTaskType.Launch;
                    }
                    ALog.i(TAG, "touch(). mWorkedOnLaunch - [" +
                            mWorkedOnLaunch + "]. AdTypeOnLaunch [" + adTypeOnLaunch +
                            "], AdTaskType [" + adTaskType + "].");
                    mWorkedOnLaunch= true;
                }
            }
        }

        InterstitialAdsMediator mediator = getBaseApplication(activity).getInterstitialAdsMediator();
        mediator.touch(activity, adTaskType);
    }

    /**
     * Checks run in order: None, time gap (only when countTimeInterval), network, then type
     * conflict. Any failing check returns before anything is displayed or recorded.
     */
    public synchronized static void showAd(Activity activity,
                                InterstitialAdType specifiedAdType,
                                boolean countTimeInterval,
                                String tag) {
        ALog.i("InterstitialAdManager", "showAd(), allowed-Ad-Type [" + mAllowAdType + "], tag [" + tag + "]");
        if (mAllowAdType== InterstitialAdType.None)
        {
            return;
        }

        long timePassed = -1;
        if (countTimeInterval) {
            // The gap test uses the cached interval, while timePassed is computed separately only
            // for logging. Example: interval 60000 and the last ad 45000 ms ago means no ad.
            boolean timePassedEnough = timePassEnoughToShowAd(activity);
            timePassed= System.currentTimeMillis()-AdConfig.getLastShowInterstitialTime(activity);
            if (!timePassedEnough) {
                ALog.i(TAG, "showAd, timePassedEnough - false, showAdInterval [" + mShowAdTimeInterval
                        + "], timePassed [" + timePassed + "], do nothing");
                return;
            }
        }

        if (!hasNetwork(activity)) {
            return;
        }
        // Drops a specified type that the allowed type forbids. A specified All, or an allowed
        // All, always passes this check.
        if (((mAllowAdType== InterstitialAdType.HouseAd && specifiedAdType== InterstitialAdType.Monetization))
            ||
            ((mAllowAdType== InterstitialAdType.Monetization && specifiedAdType== InterstitialAdType.HouseAd)))
        {
            return;
        }

        // Read before decideAdType so the log shows the state before this decision. A
        // houseAppPriority of -1 means no house app was cached.
        String lastAdType = AdConfig.getLastShowInterstitialType(activity);
        int houseAppPriority= -1;
        if (mHouseApp!= null) {
            houseAppPriority = mHouseApp.mPriority;
        }
        InterstitialAdType adTypeToShow;
        if (specifiedAdType == InterstitialAdType.All)
        {
            adTypeToShow = decideAdType(activity, mAllowAdType);
        }
        else {
            adTypeToShow = specifiedAdType;
        }

        ALog.i(TAG, "========^@^========Show Interstitial Popup Ad ========^@^========");
        ALog.i(TAG, "last ad type [" + lastAdType + "]"
                + ", house ad priority [" + houseAppPriority + "]"
                + ", timeInterval [" + countTimeInterval + "]"
                + ", showAdInterval [" + mShowAdTimeInterval + "]"
                + ", time passed since last ad [" + timePassed + "]"
                +", Specified-AdType [" + specifiedAdType+ "]"
                +", AdType to show [" + adTypeToShow +"]" );

        // Only Monetization or HouseAd lead to a display. A specified None, or a decision that
        // returns All or None, shows nothing.
        if (adTypeToShow == InterstitialAdType.Monetization) {
            handleMonetizationAd(activity);
        } else if (adTypeToShow == InterstitialAdType.HouseAd) {
            handleHouseAd(activity);
        }
    }

    /**
     * Always sends the Normal task type; the Launch type only reaches the mediator through touch.
     */
    private static void handleMonetizationAd(Activity activity) {

        InterstitialAdsMediator mediator = getBaseApplication(activity).getInterstitialAdsMediator();
        mediator.showAd(activity, InterstitialAdInterface.AdTaskType.Normal);
    }

    /**
     * Unlike showAd, checks only the network: there is no allowed-type, interval or conflict
     * check. A null promoApp falls back to the plan app for promoWay, passing false as the last
     * flag where other callers pass the AdConfig setting. With recordShowAdTime false, the ad
     * shows without restarting the gap timer.
     */
    public static void requestHouseAdImmediately(Activity act, PromoApp promoApp, boolean recordShowAdTime,
                                                 String promoWay)
    {
        if (!hasNetwork(act)) {
            return;
        }
        ALog.i(TAG, "requestHouseAdImmediately()");
        PromoApp houseAppToPromo= promoApp;
        if (houseAppToPromo== null)
        {
            houseAppToPromo= PromoAppLoader.getPlanPromoAppData(act, promoWay, true, false);
            if (houseAppToPromo== null)
            {
                return;
            }
        }

        popupHouseAdDialog(act, houseAppToPromo, recordShowAdTime);
    }

    /**
     * Uses mHouseApp as the last decision left it, so a specified HouseAd can reach here with an
     * earlier pick or null; popupHouseAdDialog resolves the null case.
     */
    private static void handleHouseAd(Activity activity) {
        popupHouseAdDialog(activity, mHouseApp, true);
    }

    /**
     * Shows the dialog, then records the show count, the last type as HouseAd (which makes the
     * next All decision Monetization), the time when asked, and a per-package house count. If the
     * icon is missing, it is downloaded afterwards.
     */
    private static void popupHouseAdDialog(Activity activity, PromoApp appToPromo, boolean recordShowAdTime) {
        try {
            if (appToPromo== null) {
                ALog.w(TAG, "Passed-in appToPromo is null!");
                appToPromo = PromoAppLoader.getPlanPromoAppData(activity,
                        "popup_1st",true,
                        AdConfig.isShowInterstitialHouseAdIfShowedTooMuch(activity));
                if (appToPromo== null) {
                    ALog.w(TAG, "Passed-in appToPromo is null! Also there's no house ad to promo!");
                    return;
                }
            }

            ALog.i(TAG, "show interstitial house ad for " + appToPromo.mName);

            String iconFileName = appToPromo.mIconLocalName;
            PromoAppDialog pad = new PromoAppDialog(activity, appToPromo,false);
            pad.show();

            AdConfig.recordShowInterstitialCount(activity);
            AdConfig.recordLastShowInterstitialType(activity, InterstitialAdType.HouseAd.toString());
            if (recordShowAdTime) {
                AdConfig.recordLastShowInterstitialTime(activity, "InterstitialAdManager.popupHouseAdDialog()");
            }
            AdConfig.recordShowHouseAdCount(activity, appToPromo.mPackage);

            // A missing or invalid icon file is deleted first, so any partial copy is gone, then
            // downloaded asynchronously into a fresh private file. The dialog already shown does
            // not wait for it.
            if (!FileUtil.isFileExistAndValid(activity, iconFileName)) {
                if (ALog.PopupAdDebugable) {
                    ALog.d(TAG, "iconFileName - " + iconFileName + " has not been downloaded. Start downloading now.");
                }
                activity.deleteFile(iconFileName);
                NetworkUtil.asyncDownloadFile(appToPromo.mIconUrl, activity.openFileOutput(iconFileName, Context.MODE_PRIVATE));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ALog.w(TAG, e.getMessage());
        }
    }

    /**
     * Package-private. Example: interval 30000 and the last show exactly 30000 ms ago returns
     * true, because the comparison is >=.
     */
    static boolean timePassEnoughToShowAd(Context context) {
        long timePassed= System.currentTimeMillis()-AdConfig.getLastShowInterstitialTime(context);
        return (timePassed >= mShowAdTimeInterval);
    }

    private static boolean hasNetwork(Context context) {
    	return NetworkUtil.haveInternet(context);
    }
    
    /**
     * One-shot latch: the first call returns true and every later call returns false for the life
     * of the process. Synchronized so two concurrent callers cannot both get true.
     */
    public synchronized static boolean canShowLaunchAd()
	{
		boolean canShow = false;
		if (!mLaunchAdShown) {
			mLaunchAdShown = true;
			canShow = true;
		}
		return canShow;
	}
    
    /**
     * The cast requires the application class to be a BaseApplication.
     */
    private static BaseApplication getBaseApplication(Activity activity) {
        return (BaseApplication) activity.getApplication();
    }
}
