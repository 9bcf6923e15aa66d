/*
 * Wraps an Audience Network interstitial in the app's interstitial base class. createAd fails
 * until FacebookAdapter reports the SDK initialized, then applies the child-directed flag and
 * builds the SDK object from the definition's ad ID. requestAd attaches a fresh listener and
 * loads. The listener turns SDK load, error, click, display and dismiss events into the base
 * class's notify calls. isLoaded asks the SDK object directly, while isLoading reads the base
 * class's state.
 */
package ads.facebook.adapter;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.InterstitialAdBase;
import app.ads.AdInterface;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial wrapper. The SDK object is created in createAd, loaded in requestAd, shown in
 * showAd and released in clearAdResources.
 */
class FacebookInterstitialAd extends InterstitialAdBase {

	private InterstitialAd interstitialAd;

	FacebookInterstitialAd(Context context,
			AdInstanceDefinition adRequest) {
		super(context.getApplicationContext(), adRequest);
	}

	@Override
	public boolean isAdValid() {
		InterstitialAd interstitialAd = this.interstitialAd;
		return interstitialAd != null && !interstitialAd.isAdInvalidated();
	}

	@Override
	protected AdResult showAd(Activity activity) {
		Context appContext = activity.getApplicationContext();

		try {
			// Any Throwable, including one raised because interstitialAd is null when createAd did
			// not run, becomes result 2 and is logged with the show tag.
			interstitialAd.show();
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logError(TAG, ex.getLocalizedMessage());
			FlurryLogger.logException(appContext, FlurryErrorStringShow, ex);
			return new AdResult(2, ex.getMessage());
		}

		return AdResult.SUCCESS;
	}

	@Override
	public boolean isLoaded() {
		InterstitialAd interstitialAd = this.interstitialAd;
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}
	
	@Override
	public boolean isLoading() {
		return isStatus(AdInterface.AdState.Loading);
	}

	@Override
	protected AdResult createAd(Context context) { 
		Context appContext = context.getApplicationContext();

		// This check may start SDK initialization as a side effect, in which case this attempt
		// still fails.
		if (!FacebookAdapter.getInstance().isInitialized(appContext)) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "createConcreteNewAd(), FAN has not been initialized. Return failed result.");
			return new AdResult(2, "FAN has not been initialized.");
		}

		FacebookAdapter.getInstance().applyChildDirected(appContext);

		interstitialAd = new InterstitialAd(appContext, getDefinition().getAdId());

		return AdResult.SUCCESS;
	}

	@Override
	protected AdResult requestAd(Context context) {
		// Set before loadAd so early callbacks reach this wrapper.
		interstitialAd.setAdListener(new InterstitialListener());

		try {
			interstitialAd.loadAd();
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logError("AdmobBannerAd", ex.getLocalizedMessage());
			FlurryLogger.logException(context, FlurryErrorStringRequest, ex);
			return new AdResult(2, ex.getMessage());
		}
		return AdResult.SUCCESS;
	}
	
	private static final String TAG = "FacebookInterstitialAd";
	private static final String FlurryErrorStringShow = "18052414_fan_";
	private static final String FlurryErrorStringRequest = "18052409_fan_";

	private class InterstitialListener implements InterstitialAdListener {

		@Override
		public void onAdClicked(Ad ad) {
			onAdLeftApp();
		}

		@Override
		public void onAdLoaded(Ad ad) {
			notifyAdLoaded();
		}

		@Override
		public void onError(Ad ad, com.facebook.ads.AdError adError) {
			// A missing error is dropped without a failure notification, unlike the banner, which
			// treats it as no fill.
			if(adError == null)
				return;
			
			// No fill maps to code 0 and any other error to 1.
			if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE)
			{
				notifyAdFailedToLoad(0, adError.getErrorMessage());
			}
			else
			{
				notifyAdFailedToLoad(1, adError.getErrorMessage());
			}
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// Dismissal and display map to the base class's closed and opened notifications.
			notifyAdClosed();
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			notifyAdOpened();
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	}

	@Override
	public void clearAdResources(Context context) {
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "clearAdResources for [" + getAdTag() + "]");

		InterstitialAd interstitialAd = this.interstitialAd;
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		// The field is cleared and onAdDestroyed runs even when no ad existed.
		this.interstitialAd = null;
		onAdDestroyed();
	}
}
