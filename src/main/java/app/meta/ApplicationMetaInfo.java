/*
 * Runs one-time startup checks of the app's manifest meta-data and ad-network setup, and keeps the
 * results in static fields. initialize reads the application meta-data bundle, reads presage_key
 * in debug mode, records the version name, then calls runStartupChecks. That call checks
 * notification icons, then checks that each manifest receiver class loads, then checks ad-network
 * classes, adapters and activities. Most failed checks become log lines or, when
 * LogUtil.alogdEnabled is set, error toasts rather than exceptions. The static getters return what
 * initialize stored, so they mean something only after it has run; the two store URL helpers
 * depend on AppMetaDataHandler's reward flag instead.
 */
package app.meta;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.resources.StringIds;
import app.ads.AdConfig;
import ads.adapter.AppodealAdapter;
import app.ad.meta.AppMetaDataBase;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.schedule.plan.NotifySettings;
import app.schedule.plan.NotifyStore;
import app.util.LogUtil;

public class ApplicationMetaInfo {

    private static boolean metaMissing;
    /**
     * Set to true before the version lookup and the startup checks, so it can be true even when
     * those later throw and metaLoaded stays false.
     */
    private static boolean initialized = false;
    /**
     * Becomes true only after runStartupChecks returns, and guards initialize so that any call
     * after a successful one does nothing.
     */
    private static boolean metaLoaded;
    /**
     * Read by isGingerbreadOrLater, which returns false until initialize has set it;
     * checkAdNetworks then returns early.
     */
    private static boolean gingerbreadOrLater;

    /**
     * If the app's own package cannot be found, the error is only logged and metaLoaded stays
     * false, so the next call tries again. Any other exception, including one thrown by the
     * startup checks, is rethrown as IllegalStateException with the same message.
     */
    public static void initialize(Context context, final AppMetaDataBase metaData) {
        if (metaLoaded) {
            return;
        }
        
        gingerbreadOrLater = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

        Bundle bundle;
        try {
            // GET_META_DATA is needed for ai.metaData to be filled from the manifest's meta-data
            // entries.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;

            // A manifest value that looks numeric is stored in the bundle as an int, so getString
            // yields null. The int path then converts it, for example 12345 to "12345". A stored
            // -1 can't be told apart from an absent key and leaves presageKey null.
            if (metaData.isDebugMode) {
                try {
                    presageKey = bundle.getString("presage_key");
                    if (presageKey == null) {
                        int value = bundle.getInt("presage_key", -1);
                        if (value != -1) {
                            presageKey = String.valueOf(value);
                        }
                    }
                } catch (ClassCastException e1) {
                    // When the string lookup throws instead, the value is read as an int with no
                    // absent marker.
                    int value = bundle.getInt("presage_key");
                    presageKey = String.valueOf(value);
                }
            }

          initialized = true;
          appVersionName = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 
                  PackageManager.GET_META_DATA).versionName;
              
          // The checks run only after the bundle and version are read, so they can use presageKey.
          // An exception from them skips setting metaLoaded and reaches the generic catch below.
          runStartupChecks(context, metaData);
          metaLoaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.logError("ApplicationMetaInfo", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ApplicationMetaInfo", e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
    }
    
    /**
     * Works through each ad network in turn. When a network is on, it checks that its SDK class
     * loads and that its adapter is registered in BaseAppMetaContext, and shows a toast if not.
     * When a network is off, it logs an error if the SDK class still loads.
     */
    private static void checkAdNetworks(Context context, AppMetaDataBase appMetaDataBase) {
        if (!isGingerbreadOrLater(context)) {
            return ;
        }

        // deal with chartboost start
        if (appMetaDataBase.isChartboostEnabled) {
            checkClassPresent(context, "com.chartboost.sdk.Chartboost", "isChartboostEnable is true");
            if (BaseAppMetaContext.getInstance(context).getChartboostAdapter() == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", "Chartboost is enable, but ChartboostAdapter has not been set.");
                }
            }
        } else if (!appMetaDataBase.isAppodealEnabled) {
            // The absence check runs only when Appodeal is also off, so an enabled Appodeal skips
            // it.
            checkClassLoadable(context, "com.chartboost.sdk.Chartboost", "isChartboostEnable is false", false);
        }
        // deal with chartboost end

        // deal with ogury advertisement start
        String oguryAdapterName = "com.mimetra.ad.adapter.impl.ogury.OguryEventInterstitial";
        // These checks depend only on debug mode, not on a flag of their own. In debug mode the
        // string resource, the adapter and presageKey are each checked; otherwise the adapter
        // class must not load.
        if (appMetaDataBase.isDebugMode) {
            // A resource value equal to FAKE_ID, in any letter case, counts as not set.
            if (context.getString(StringIds.ad_ogury_presage_key).equalsIgnoreCase("FAKE_ID")) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", "Ogury is enable, but R.string.ad_ogury_presage_key has not been set.");
                }
            }

            if (BaseAppMetaContext.getInstance(context).getOguryAdapter() == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", "Ogury is enable, but OguryAdapter has not been set.");
                }
            }

            if (presageKey == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", "Ogury is enable, but presage_key has not been set.");
                }
            }

        } else {
            checkClassLoadable(context, oguryAdapterName, "Ogury is false", false);
        }
        // deal with ogury advertisement end

        if (appMetaDataBase.isInterstitialAdEnabled(context)) {
            // Only the calls matter here; the returned ids are discarded.
            AdConfig.getAdmobInterstitial1Id(context);
            AdConfig.getAdmobInterstitial2Id(context);
            AdConfig.getAdmobInterstitial3Id(context);
        }


        // Unlike the other networks, this flag has no off branch, so no class check is made when
        // it is disabled.
        if (appMetaDataBase.isFanEnabled) {
            if (BaseAppMetaContext.getInstance(context).getFanAdapter() == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", "FacebookANEnable is enable, but FacebookANAdapter has not been set.");
                }
            }

        } 

        if (appMetaDataBase.isPollfishEnabled) {
            checkClassPresent(context, "com.pollfish.main.PollFish", "isPollfishEnable is true");

            if (BaseAppMetaContext.getInstance(context).getPollfishAdapter() == null) {
                if (LogUtil.alogdEnabled) {
                    String errorToast = "isPollfishEnable is true, PollfishAdapter is NULL.";
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", errorToast);
                }
            }
        } else {
            checkClassLoadable(context, "com.pollfish.main.PollFish", "isPollfishEnable is false", false);
        }

        // Unity Ads counts as enabled when BaseAppMetaContext can create an adapter, not through a
        // meta-data flag; the same creation call is made again below.
        if (BaseAppMetaContext.getInstance(context).createUnityAdsAdapter(context) != null) {
            AdConfig.getUnityAdsGameId(context);
            String message = "isUnityVideoAdsEnable is true";
            
            checkClassPresent(context, "com.unity3d.ads.UnityAds", message);
            
            if (BaseAppMetaContext.getInstance(context).createUnityAdsAdapter(context) == null) {
                if (LogUtil.alogdEnabled) {
                    String errorToast = "isUnityVideoAdsEnable is true, UnityAdsAdapter is NULL.";
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", errorToast);
                }
            }
        } else {
            String unityAdapterName = "com.unity3d.ads.UnityAds";
            checkClassLoadable(context, unityAdapterName, "isUnityVideoAdsEnable is false", false);
        }

        if (appMetaDataBase.isAppodealEnabled) {
            AdConfig.getAppodealAppKey(context);
            String appodealAdapterName = "com.appodeal.ads.Appodeal";
            
            checkClassPresent(context, appodealAdapterName, "isAppodealEnable is true");

            // The SDK version decides which activity must be declared. V1_10_10 needs AdActivity;
            // V1_12_8 and V1_13_10 need InterstitialActivity; any other version skips the manifest
            // check.
            AppodealAdapter.AppodealVersion version = BaseAppMetaContext.getInstance(context).getAppodealAdapter().getVersion();
            if (version == AppodealAdapter.AppodealVersion.V1_10_10) {
                String className = "com.appodeal.ads.AdActivity";
                checkActivityDeclared(context, className, "isAppodealEnable is true");
            } else if (version == AppodealAdapter.AppodealVersion.V1_12_8 || version == AppodealAdapter.AppodealVersion.V1_13_10) {
                String className = "com.appodeal.ads.InterstitialActivity";
                checkActivityDeclared(context, className, "isAppodealEnable is true");
            }

            if (BaseAppMetaContext.getInstance(context).getAppodealAdapter() == null) {
                if (LogUtil.alogdEnabled) {
                    String errorToast = "isAppodealEnable is true, AppodealAdapter is NULL.";
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", errorToast);
                }
            }
        } else {
            checkClassLoadable(context, "com.appodeal.ads.Appodeal", "isAppodealEnable is false", false);
        }
    }

    /**
     * Runs in a fixed order: notification settings, then manifest receivers, then ad networks.
     */
    private static void runStartupChecks(Context context, AppMetaDataBase metaData) {
        checkNotificationInfo(context, metaData);
        
        checkReceivers(context);
        
        checkAdNetworks(context, metaData);
    }

    public static boolean isMetaMissing(Context context) {
        return metaMissing;
    }

    /**
     * Skipped when daemonTaskType is 0. Otherwise slots 1 and 2 of NotifyStore are loaded, and an
     * icon id of -1 in either slot means that slot's icons were never stored. This is logged but
     * not thrown.
     */
    private static void checkNotificationInfo(Context context, AppMetaDataBase metaData) {
        if (metaData.daemonTaskType == 0) {
            return ;
        }
        
        NotifySettings playSettings = NotifyStore.loadNotifySettings(1, context);
        if (playSettings.largeIcon == -1 || playSettings.smallIcon == -1) {
            LogUtil.logError("ApplicationMetaInfo", "To_Play notification info has not been set!");
        }


        NotifySettings awardSettings = NotifyStore.loadNotifySettings(2, context);
        if (awardSettings.largeIcon == -1 || awardSettings.smallIcon == -1) {
            LogUtil.logError("ApplicationMetaInfo", "To_Award notification info has not been set!");
        }
    }

    /**
     * Ignores context and returns the SDK level test cached by initialize.
     */
    public static boolean isGingerbreadOrLater(Context context) {
        return gingerbreadOrLater;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The reward flag switches to an alternative store's web prefix; otherwise the market: scheme
     * prefix is returned. Both end in a query parameter, so callers append a package name.
     */
    public static String getMarketUrlPrefix(Context appContext) {
        if (AppMetaDataHandler.getMeta(appContext).isRewardEnabled) {
            return "http://www.amazon.com/gp/mas/dl/android?p=";
        }
        return "market://details?id=";
    }

    public static boolean isSdkAtLeast(int expectedVersionCode) {
    	// Version code happens to be the same as SDK Level
    	return Build.VERSION.SDK_INT >= expectedVersionCode;
    }

    /**
     * Scans the declared activities for a case-insensitive name match and toasts when none
     * matches. If the own package cannot be found, this is only logged as a warning.
     */
    private static void checkActivityDeclared(Context context, String activityName, String message) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            boolean foundTagInManifest = false;
            for (ActivityInfo activityInfo : info.activities) {
                if (activityInfo.name.equalsIgnoreCase(activityName)) {
                    foundTagInManifest = true;
                    break;
                }
            }

            if (foundTagInManifest == false) {
                if (LogUtil.alogdEnabled) {
                    String errorToast = message + ", but the activity [" + activityName + "] has not been set in manifest";
                    LogUtil.showErrorToast(context, "ApplicationMetaInfo", errorToast);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.logWarning("ApplicationMetaInfo", e.getMessage());
        }
    }

    /**
     * Used for disabled features, so a ClassNotFoundException is the expected outcome and returns
     * quietly. If the class does load, throwIfLoadable chooses between throwing
     * IllegalStateException and logging a marked error line; every caller here passes false.
     */
    private static void checkClassLoadable(Context context, String className, String message, boolean throwIfLoadable) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        } 
        
        if (throwIfLoadable) {
            throw new IllegalStateException(message + ", but CAN load class - [" + className + "].");
        } else {
            LogUtil.logError("ApplicationMetaInfo", "&&&&&&&&&& --- " + message + ", CAN load class - [" + className + "] --- &&&&&&&&&&");
        }
    }

    /**
     * Same reward-flag switch as getMarketUrlPrefix, but the default is the store's https web
     * address, which a browser can open where no store app handles market: links.
     */
    public static String getPlayStoreUrlPrefix(Context appContext) {
        if (AppMetaDataHandler.getMeta(appContext).isRewardEnabled) {
            return "http://www.amazon.com/gp/mas/dl/android?p=";
        }
        return "https://play.google.com/store/apps/details?id=";
    }

    /**
     * The counterpart of checkClassLoadable, used for enabled features: a load failure is printed
     * and, with alogdEnabled, toasted, but never thrown.
     */
    private static void checkClassPresent(Context context, String className, String message) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (LogUtil.alogdEnabled) {
                LogUtil.showErrorToast(context, "ApplicationMetaInfo", message + ", but can NOT load class - [" + className + "].");
            }
        } 
    }

    /**
     * Loads each receiver class declared in the manifest with Class.forName, so a receiver whose
     * class can't be loaded shows up at startup as a logged error and, with alogdEnabled, a toast.
     * A null receivers array means none are declared.
     */
    private static void checkReceivers(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_RECEIVERS is required for packageInfo.receivers to be filled.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (packageInfo == null || packageInfo.receivers == null) {
                LogUtil.logInfo("ApplicationMetaInfo", "There's no Receiver on this app");
                return;
            }
            for (ActivityInfo activityInfo : packageInfo.receivers) {
                String name = activityInfo.name;
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo("ApplicationMetaInfo", "Receiver name - " + name + ", " + activityInfo.packageName);
                }

                try {
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    LogUtil.logError("ApplicationMetaInfo", "ClassNotFound - " + e.getMessage());
                    e.printStackTrace();
                    if (LogUtil.alogdEnabled) {
                        LogUtil.showErrorToast(context, "ApplicationMetaInfo", e.getMessage());
                    }
                } 
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.logWarning("ApplicationMetaInfo", e.getMessage());
        }
    }

    /**
     * Set only in debug mode by initialize; null means absent, which checkAdNetworks reports.
     */
    private static String presageKey;
    private static String appVersionName;

}
