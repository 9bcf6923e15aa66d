/*
 * Ties banner ads, interstitial ads, install-award checks and drawable cleanup to the Android
 * activity lifecycle, with shared lifecycle work handed to BaseActivityHelper. onCreate builds the
 * AdConfig and Handler. onStart then shifts the static banner flags, places or hides the banner,
 * checks pending install awards and starts the interstitial. onResume and onPause forward banner
 * state, and onStop cancels a delayed interstitial. Subclasses supply view ids, house ad data,
 * popup policy and award handling through the abstract methods, and the static fields are shared
 * by every subclass instance.
 */
package com.mimetra.app;

import static com.mimetra.util.ALog.Debugable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.R;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdsKeeper;
import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.app.config.HintAwardManager;
import com.mimetra.graphics.DrawableUtil;
import com.mimetra.util.ALog;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.SettingsCommonUtil;

import java.util.ArrayList;

/**
 * This is a lightweight Activity which is used for quick time consumer Activities.
 * This has the minimal init on ads. However the hosting activity should control ad status well.
 */
public abstract class SimpleBaseActivity extends Activity {

	static final String TAG = "SimpleBaseActivity";

	/**
	 * Count to check if need to handle ad
	 */
	static final int CountToCheck = 10;

	/**
	 * Counts handleBannerAd calls across all instances; connectivity is only tested when it is a
	 * multiple of CountToCheck, e.g. the 10th and 20th calls.
	 */
	static int accessCount = 0;

	/**
	 * Holds displayAd() of the most recently started activity; onStart first copies it into
	 * tempDisplayBannerAdInLastActivity, so placeAd sees the previous activity's value.
	 */
	static boolean displayBannerAdInLastActivity = false;
	static boolean tempDisplayBannerAdInLastActivity = displayBannerAdInLastActivity;

	protected abstract int getAdViewId();

	public abstract void promo(View v);

	protected abstract int getHouseAdViewId();

	protected abstract HouseAdKeeper.HouseAdData getHouseAdData();

	protected abstract boolean handlePopupAdInSimpleBaseActivity();

	protected abstract boolean isAutoShowPopupAd();

	protected abstract int getPromoDialogAwardType();
	
	protected abstract String getAdUniqueId();

	Activity act = this;

	AdConfig mAdConfig;

	protected Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivityHelper.onCreate(this, savedInstanceState);
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Must be set here because onResume and onPause dereference mAdConfig without a null
		// check.
		mAdConfig = AdConfig.getInstance(this, true);
		
		mHandler = new Handler();

	}

	protected boolean isFullScreen() {
		return true;
	}

	View mAdView;

	protected boolean displayAd() {
		return true;
	}

	protected void placeAd() {
		AdsKeeper.putAdsHere(this, null, getAdViewId(), 1, null, getHouseAdViewId(),
				getHouseAdData(), tempDisplayBannerAdInLastActivity, mAdConfig.isAdBannerEnable());
	}

	protected void handleBannerAd() {
		accessCount++;
		// On most calls the banner is handled even when offline. On a tenth call with no internet
		// it returns early, leaving the banner view neither placed nor hidden.
		if (accessCount % CountToCheck == 0 && !NetworkUtil.haveInternet(this)) {
			if (Debugable) ALog.i(TAG, "handleAd() -- No internet, so do not execute banner ad operation.");
			return;
		}

		if (mAdConfig == null) mAdConfig = AdConfig.getInstance(this, true);
		boolean adShowable = mAdConfig.isAdBannerShowable();

		if (Debugable) ALog.i(TAG, "adShowable is " + adShowable + ", displayAd() - " + displayAd());
		if (displayAd() && adShowable) {
			placeAd();
		} else if (!displayAd() || !adShowable) {
			hideBannerAdView();
		}
	}

	private void hideBannerAdView() {
		mAdView = findViewById(getAdViewId());
		if (mAdView != null) mAdView.setVisibility(View.GONE);
		if (Debugable) ALog.i(TAG, "hideBannerAdView() mAdView - " + mAdView);
	}

	@Override
	protected void onResume() {
		if (Debugable) ALog.i(TAG, "onResume()");
		super.onResume();
		BaseActivityHelper.onResume(this);

		if (displayAd() && mAdConfig.isAdBannerEnable()) AdsKeeper.onResumeBannerAd(this, getAdViewId());

		SettingsCommonUtil.setCurrentActivityPopupAdOrPromoTag(this, false);
	}

	@Override
	protected void onPause() {
		if (Debugable) ALog.i(TAG, "onPause()");
		super.onPause();
		BaseActivityHelper.onPause(this);

		if (displayAd() && mAdConfig.isAdBannerEnable()) AdsKeeper.onPauseBannerAd(this, getAdViewId());
	}

	@Override
	protected void onStart() {
		ALog.i(TAG, "onStart()");
		super.onStart();
		BaseActivityHelper.onStart(this);

		// The old value must be saved before displayBannerAdInLastActivity is overwritten, or the
		// previous activity's banner state would be lost.
		tempDisplayBannerAdInLastActivity = displayBannerAdInLastActivity;
		displayBannerAdInLastActivity = displayAd();

		handleBannerAd();
		checkAwardHintForDownloadApp();

		workOnInterstitialAd();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BaseActivityHelper.onStop(this);
		// A pending delayed interstitial is dropped; the next onStart() schedules it again.
		if (mHandler != null) mHandler.removeCallbacks(mDelayLoadInterstitialAd);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		BaseActivityHelper.onWindowFocusChanged(this, hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		if (Debugable) ALog.i(TAG, "onDestroy()");
		super.onDestroy();
		BaseActivityHelper.onDestroy(this);

		final View rootView = findViewById(R.id.root_view);
		if (Debugable) ALog.d(TAG, "root view is : " + rootView);
		// Runs after super.onDestroy; the view is looked up by R.id.root_view, and
		// runGcOnDestroy() is false unless a subclass overrides it.
		DrawableUtil.releaseViewDrawables(rootView, runGcOnDestroy());
	}

	@Override
	public void onBackPressed() {
		AdsLifecycler adsLifecycler = AdsLifecycler.getInstance(this);
		// The default back behaviour runs only when AdsLifecycler reports it did not consume the
		// press.
		if (!adsLifecycler.handleOnBackPressed(this)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected boolean runGcOnDestroy() {
		return false;
	}

	private void checkAwardHintForDownloadApp() {
		try {
			ArrayList<String> keys = HintAwardManager.getToAwardPackageNames(this);
			if (keys != null && keys.size() > 0) {
				for (String s : keys) {
					// Entries take the form "package___appName", e.g. "pkg.a___Game" gives pck
					// "pkg.a" and appName "Game". An entry without the separator throws on ks[1],
					// and the catch below then skips all remaining entries.
					String[] ks = s.split("___");
					String pck = ks[0];
					String appName = ks[1];
					// Only installed packages reach awardInstalledApp; the
					// markAppAwardedForInstalled result decides whether reward is true or false.
					boolean installed = MiscUtil.isAppInstalled(this, pck);
					if (installed) {
						boolean shouldAward = HintAwardManager.markAppAwardedForInstalled(this, pck, appName);
						if (shouldAward) {
							awardInstalledApp(true, appName);
						} else {
							awardInstalledApp(false, appName);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ALog.e(TAG, e.toString());
		}

	}

	protected abstract void awardInstalledApp(boolean reward, String appName);

	protected boolean shouldShowInterstitialAd() {
		return true;
	}

	protected long delayTimeToShowInterstitialAd() {
		return 0;
	}

	static final long Default_Load_Interstitial_Delay_Time = 1000;// Delay . 1 second.

	/**
	 * Registers the activity with InterstitialAdManager before asking it to show an ad of any
	 * type.
	 */
	Runnable mDelayLoadInterstitialAd = new Runnable() {

		@Override
		public void run() {
			InterstitialAdManager.touch(SimpleBaseActivity.this);
			InterstitialAdManager.showAd(SimpleBaseActivity.this, InterstitialAdType.All, true, "delay load ad");
		}
	};

	protected void workOnInterstitialAd() {
		// Both the subclass override and handlePopupAdInSimpleBaseActivity() must agree before
		// anything is loaded.
		if (shouldShowInterstitialAd() && handlePopupAdInSimpleBaseActivity()) {
			if (Debugable) ALog.d(TAG, "shouldShowInterstitialAd - true");
			loadInterstitialAd();
		}
	}

	private void loadInterstitialAd() {
		if (mHandler == null) mHandler = new Handler();
		long delay = delayTimeToShowInterstitialAd();
		// With the default delay of 0 the ad is shown synchronously inside onStart. A positive
		// delay is posted to mHandler and is removed again if onStop comes first.
		if (delay > 0) {
			mHandler.postDelayed(mDelayLoadInterstitialAd, delay);
		} else {
			mDelayLoadInterstitialAd.run();
		}
	}

	BaseApplication getBaseApplication() {
		// Throws ClassCastException if the application object is not a BaseApplication.
		return (BaseApplication) getApplication();
	}
}
