/*
 * Keeps one adapter per process that sets up the Appodeal SDK for interstitial and banner ads and
 * builds AppodealInterstitialAd objects for the mediation layer. init turns on SDK logging and,
 * when the app's metadata enables interstitials, runs initInterstitial; initBanner is reached only
 * by direct calls. Each init path first disables a fixed list of mediated networks, then turns off
 * auto-caching for its ad type, then initializes the SDK with the app key from AdConfig. A
 * per-type flag makes repeat calls skip the SDK setup. The activity lifecycle hooks do nothing.
 */
package com.mimetra.ad.adapter.impl.appodeal;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public class AppodealAdapterImpl implements AppodealAdapter {
    static final String TAG = "AppodealAdapterImpl";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppodealAdapterImpl instance;

    /**
     * Stops the SDK from being initialized twice for interstitials; nothing resets it.
     */
    boolean mInitedInterstitial = false;
    boolean mInitedBanner = false;
    /**
     * Context from the first getInstance call, used when disabling networks.
     */
    Context mContext;

    private AppodealAdapterImpl(Context context){
        mContext = context;
    }

    public static AppodealAdapterImpl getInstance(Context context) {
        if (instance == null) {
            // Later calls return this object and ignore their context argument.
            instance = new AppodealAdapterImpl(context);
        }
        return instance;
    }

    // Turns off these networks inside the Appodeal mediation
    private void disableNetworks() {
        final String[] nws = {
                "applovin",
                "chartboost",
                "unity_ads",
                "facebook",
                "adcolony",
                "vungle",
                "avocarrot",
                "flurry",
                "pubnative",
                "yandex",
                "mailru"
        };

        // Runs in both init paths, so initializing both interstitial and banner disables the same
        // list twice.
        for (String nw : nws) {
            Appodeal.disableNetwork(mContext, nw);
        }
    }

    // ad type 1 is interstitial
    public void initInterstitial(Activity act){
        if (!mInitedInterstitial) {
            disableNetworks();

            // With auto-caching off, interstitials are fetched only when
            // AppodealInterstitialAd.requestConcreteAd calls cache.
            Appodeal.setAutoCache(1, false);
            Appodeal.setOnLoadedTriggerBoth(1, false);
            Appodeal.disableLocationPermissionCheck();

            Appodeal.initialize(act, AdConfig.getAppodealAppKey(act), 1);

            mInitedInterstitial = true;
        }
        // Logged on every call, including calls that skip the setup.
        ALog.i(TAG, "appodeal initInterstitial(activity, callBack)");
    }

    // ad type 4 is banner
    public void initBanner(Activity act){
        if (!mInitedBanner) {
            disableNetworks();
            Appodeal.setAutoCache(4, false);

            Appodeal.initialize(act, AdConfig.getAppodealAppKey(act), 4);

            mInitedBanner = true;
        }
    }

    @Override
    public void init(Activity act) {
        // Logging is switched on at each init call, before the interstitial check.
        Appodeal.setLogging(true);

        // Banners are not set up here; initBanner needs its own call.
        if(ApplicationMetaInfo.isAdInterstitialEnable(act))
            initInterstitial(act);
    }

    @Override
    public void onCreate(Activity act) {

    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public boolean handleOnBackPressed(Activity act) {
        // Returning false leaves the back press for the caller to handle.
        return false;
    }

    @Override
    public InterstitialAdInterface createAppodealInterstitialAd(Activity activity, String instanceTag, String adId){
        // Each call builds a new object, but all of them drive the same static Appodeal
        // interstitial calls.
        return new AppodealInterstitialAd(activity, instanceTag, adId);
    }

    @Override
    public AppodealVersion getVersion() {
        // A constant; it is not read from the SDK.
        return AppodealVersion.V1_14_14;
    }
}
