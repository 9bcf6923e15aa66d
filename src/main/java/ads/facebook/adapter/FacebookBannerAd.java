/*
 * Adapts an Audience Network banner view to the app's banner lifecycle. createAd fails until the
 * adapter reports the SDK initialized, then builds the AdView at a size mapped from Google's
 * BANNER size. requestAd wraps that view in a centered RelativeLayout, attaches a listener and
 * starts loading, so it expects createAd to have succeeded first. The listener forwards load,
 * error and click events to the base class's notify methods. The banner is displayed through
 * getBannerContainer rather than showAd, and clearAdResources destroys the view and drops the
 * reference.
 */
package ads.facebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.banner.AbstractBannerAd;
import app.ads.AdInterface;
import app.ads.BaseAd.AdResult;
import app.ads.mediation.AdInstanceDefinition;
import app.util.FlurryLogger;
import app.util.LogUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

@SuppressWarnings("deprecation")
class FacebookBannerAd extends AbstractBannerAd {

	/**
	 * Null before createAd and after clearAdResources; isLoaded, isLoading and isAdValid all
	 * report false while it is null.
	 */
	private AdView adView;
	private RelativeLayout adContainer;

	FacebookBannerAd(Context context,
			AdInstanceDefinition adRequest) {
		super(context.getApplicationContext(), adRequest);
	}

	@Override
	public boolean isAdValid() {
		// Reads the field once so the null check and the invalidation check use the same object.
		AdView adView = this.adView;
		return adView != null && !adView.isAdInvalidated();
	}

	@Override
	protected AdResult createAd(Context context) {
		Context appContext = context.getApplicationContext();

		if (!FacebookAdapter.getInstance().isInitialized(appContext)) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "createConcreteNewAd(), FAN has not been initialized. Return failed result.");
			// Result code 2 is used for every failure this class returns itself.
			return new AdResult(2, "FAN has not been initialized.");
		}

		com.facebook.ads.AdSize facebookAdSize = getAdSize(com.google.android.gms.ads.AdSize.BANNER);
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "createConcreteNewAd(), facebookAdSize is width [" + facebookAdSize.getWidth() +
				"], height [" + facebookAdSize.getHeight() + "]");
		// Any Throwable from the AdView constructor becomes a failed result and is logged with the
		// creation tag instead of propagating.
		try {
			adView = new AdView(appContext, getDefinition().getAdId(), facebookAdSize);
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logError(TAG, ex.getLocalizedMessage());
			
			FlurryLogger.logException(appContext, FlurryErrorStringCreate, ex);
			
			return new AdResult(2, ex.getMessage());
		}

		return AdResult.SUCCESS;
	}
	
	/**
	 * Tags passed to FlurryLogger that tell a creation failure apart from a load failure.
	 */
	private static final String FlurryErrorStringCreate = "18052410_fan";
	private static final String TAG ="FacebookBannerAd";


	private class BannerListener implements AdListener {

		@Override
		public void onAdClicked(Ad ad) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "FANEvent, onAdClicked");
			// A click is reported to the base class as the user leaving the app.
			onAdLeftApp();
		}

		@Override
		public void onAdLoaded(Ad ad) {
			notifyAdLoaded();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "FANEvent, onError [" + (error == null ? null : error.getErrorMessage()) + "]");
			
			AdError adError = error;
			// A missing error is treated as no fill.
			if (null == error) adError = AdError.NO_FILL;
			// No fill maps to failure code 0 and every other error to 1; for example, an error
			// with NO_FILL_ERROR_CODE calls notifyAdFailedToLoad(0, its message).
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
		public void onLoggingImpression(Ad ad) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "onLoggingImpression, [" + getAdTag() + "]");
		}
	}

	@Override
	protected AdResult requestAd(Context context) {
		Context appContext = context.getApplicationContext();
		// Applied before loading so the request carries the current child-directed setting.
		FacebookAdapter.getInstance().applyChildDirected(appContext);

		// A new container is built on each request and kept for getBannerContainer.
		adContainer = new RelativeLayout(appContext);
		RelativeLayout.LayoutParams adContainerViewLayoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adContainerViewLayoutParameter.addRule(RelativeLayout.CENTER_IN_PARENT); // center horizontally & vertically
		adContainer.addView(adView, adContainerViewLayoutParameter);

		// The listener is attached before loadAd so no load callback is missed.
		adView.setAdListener(new BannerListener());

		try {
			adView.loadAd();
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.logError(TAG, ex.getLocalizedMessage());
			FlurryLogger.logException(appContext, FlurryErrorStringRequest, ex);
			return new AdResult(2, ex.getMessage());
		}

		return AdResult.SUCCESS;
	}
	
	private static final String FlurryErrorStringRequest = "18052406_fan";

	@Override
	protected AdResult showAd(Activity activity) {
		// Does nothing because the banner appears through the container returned by
		// getBannerContainer.
		return AdResult.SUCCESS;
	}

	@Override
	public boolean isLoaded() {
		// Combines the base state with a live view, so it turns false as soon as clearAdResources
		// drops adView.
		return adView != null && isStatus(AdInterface.AdState.Loaded);
	}

	@Override
	public boolean isLoading() {
		return adView != null && isStatus(AdInterface.AdState.Loading);
	}

	/**
	 * Defaults to BANNER_HEIGHT_50. Matching compares pixel heights when d() holds. For example,
	 * at density 2.0 the 90 dp Facebook height is 180 px, so a Google size 180 px tall maps to
	 * BANNER_HEIGHT_90. The rectangle case returns early and is skipped for BANNER.
	 */
	private AdSize getAdSize(com.google.android.gms.ads.AdSize adSize) {
		int widthDp = adSize.getWidth();
		int heightDp = adSize.getHeight();
		// These four values feed only the log line below.
		int widthPx = adSize.getWidthInPixels(context);
		int heightPx = adSize.getHeightInPixels(context);

		AdSize size = AdSize.BANNER_HEIGHT_50;
		if (adSize.d() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.BANNER_HEIGHT_50.getHeight())) {
			size = AdSize.BANNER_HEIGHT_50;
		}
		// The checks run in order and a later match overrides an earlier one; only the rectangle
		// match returns at once.
		if (adSize.d() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.BANNER_HEIGHT_90.getHeight())) {
			size = AdSize.BANNER_HEIGHT_90;
		}
		if ((adSize != com.google.android.gms.ads.AdSize.BANNER) && adSize.d() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.RECTANGLE_HEIGHT_250.getHeight())) {
			return AdSize.RECTANGLE_HEIGHT_250;
		}

		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "getAdSize(), facebookAdSize width [" + size.getWidth() + "] height [" + size.getHeight()
				+"], AdSize width [" + widthDp + "], height [" + heightDp + "], widthPx [" + widthPx + "], heightPx [" + heightPx +
				"], ");

		return size;
	}


	@Override
	public void onActivityCreated(Activity activity) {
		// Creating an activity releases any banner left from before.
		clearAdResources(activity.getApplicationContext());
	}

	@Override
	public void clearAdResources(Context context) {
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "clearAdResources for [" + adTag + "]");

		AdView adView = this.adView;
		if (adView != null) {
			// Destroy failures are swallowed so the field is still cleared and onAdDestroyed still
			// runs.
			try {
				adView.destroy();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			this.adView = null;
		}
		onAdDestroyed();
	}

	@Override
	public View getAdView() {
		return adView;
	}

	@Override
	public ViewGroup getBannerContainer() {
		return adContainer;
	}

	/**
	 * Pause and resume do nothing for this banner.
	 */
	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}
	
	/**
	 * Converts dp to pixels with the display density and truncates toward zero; for example, 50 dp
	 * at density 2.625 gives 131.25, which is returned as 131.
	 */
	private int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

}
