/*
 * Provides the singleton adapter for Audience Network interstitials. init only records that setup
 * took place, and only when the device's API level is at least Honeycomb; it makes no SDK call.
 * createFanInterstitialAd builds FacebookInterstitialAd objects. The lifecycle and back-press
 * hooks do nothing.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.util.ALog;

public class FacebookANAdapterImpl implements FacebookANAdapter {
	static String TAG = "FacebookAdapterImpl";
    static FacebookANAdapterImpl instance;
    boolean mInited = false;

    private FacebookANAdapterImpl() {
    }

    public static FacebookANAdapterImpl getInstance(Context context) {
        // Created lazily on the first call; the context argument is not used.
        if (instance == null) {
            instance = new FacebookANAdapterImpl();
        }
        return instance;
    }

    @Override
    public InterstitialAdInterface createFanInterstitialAd(Activity activity, String instanceTag, String adId){
        return new FacebookInterstitialAd(activity, instanceTag, adId);
    }

    @Override
    public boolean isApiLevelSuitable() {
        // Honeycomb is API level 11, which matches the log message in init.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    @Override
    public void init(Activity activity) {
        // On older devices mInited stays false, so every init call logs and returns.
        if (!isApiLevelSuitable()) {
            ALog.i(TAG, "init(), API level < 11, not init.");
        } else if (!mInited) {
            ALog.d(TAG, "init ..()");
            mInited = true;
        }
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
        // Returning false leaves back-press handling to the caller.
        return false;
    }
}
