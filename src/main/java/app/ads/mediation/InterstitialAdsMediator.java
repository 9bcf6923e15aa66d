/*
 * Keeps at most one loaded interstitial ad produced by a MediationTask and tracks the task's
 * progress in the integer mediationStatus, which the task callbacks overwrite. A caller calls
 * touchAd to start or continue loading, then isAdLoaded or showAd; both re-check the loaded ad's
 * validity and drop an invalid one. The listener passed to touchAd is told of each fill and each
 * no-fill. After a no-fill, one delayed retry is posted; a further consecutive no-fill stops
 * retrying until a load resets the count. Activity resume and destroy hooks release clicked ads,
 * and resume also releases invalid ones.
 */
package app.ads.mediation;

import android.app.Activity;
import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.ads.BaseAd;
import app.ads.AdInterface;
import ads.interstitial.InterstitialAdInterface;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;

public class InterstitialAdsMediator extends AdsMediator implements MediationTaskListener
{
	public interface Listener
	{
		void onNoFill(Context context, String reason);
		void onAdFilled(Context context, AdInterface ad, String reason);
	}

	private Context appContext;

	private Listener listener;
	private InterstitialAdInterface loadedAd;
	private MediationTask mediationTask;

	/**
	 * Counts consecutive no-fills; onAdLoaded resets it to 0, and onMediationTaskNoFill compares
	 * it with 1 to decide whether to retry.
	 */
	private int unloadedCount = 0;

	// Mediation task status, see MediationTask.getStateName().
	int mediationStatus = 1;

	public InterstitialAdsMediator(Context context, ArrayList<AdInstanceDefinition> adInstances)
	{
		// The application context is kept and used later for listener callbacks, clearAdResources
		// and the tracker call.
		this.appContext = context.getApplicationContext();

		// With a null or empty list the task stays null, so touchAd returns 2 and applyChanges
		// does nothing.
		if (adInstances != null && adInstances.size() > 0)
		{
			this.mediationTask = new MediationTask(appContext, "AdTask-Interstitial", adInstances, false, 1);
			this.mediationTask.setListener(this);
		}
	}

	public boolean isAdLoading()
	{
		// Status 2 is set by onAdRequesting and 4 while a no-fill retry is pending; these are the
		// same two states in which touchAd refuses to touch.
		boolean isLoading = (this.mediationStatus == 2 || this.mediationStatus == 4);

		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "isAdLoading, MediationTaskStatus is [" + MediationTask.getStateName(mediationStatus) + "]. Return " + String.valueOf(isLoading).toUpperCase());}

		return isLoading;
	}

	public final BaseAd.AdResult showAd(Activity activity)
	{
		final Context applicationContext = activity.getApplicationContext();
		// Stays null when there is no ad, the ad reports not loaded, or it is invalid and gets
		// dropped.
		BaseAd.AdResult result = null;

		// A loaded ad counts as showable only while isAdValid() returns true; otherwise it is
		// passed to clearAdResources, dropped, and null is returned.
		if (this.loadedAd != null && this.loadedAd.isLoaded())
		{
			if (!this.loadedAd.isAdValid())
			{
				if (LogUtil.alogdEnabled)
				{LogUtil.logInfo("InterstitialAdsMediator", "showAd, Ad [" + loadedAd.getAdTag() + "] is Loaded, but Invalid.");}
				this.loadedAd.clearAdResources(applicationContext);
				this.loadedAd = null;
			}
			else
			{
				result = this.loadedAd.show(activity);
			}
		}

		return result;
	}

	public void applyChanges(String debugTag)
	{
		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "applyAdInstanceDefinitionsChanges, debugTag [" + debugTag + "]");}

		if (this.mediationTask != null)
		{
			this.mediationTask.updateAdjustedAdInstances();
		}
	}

	public final int touchAd(Context context, Listener listener)
	{
		final boolean logd = LogUtil.alogdEnabled;
		String logTag = null;
		String logMsg = null;

		// Returns before the listener is stored, so a caller of a task-less mediator never
		// receives callbacks.
		if (this.mediationTask == null)
		{
			if (logd)
			{LogUtil.logInfo("InterstitialAdsMediator", "-=-=-=-=-=- {{{ touchInterstitialAd }}} -=-=-=-=-=- Task is NULL, do nothing");}

			return 2;
		}

		final Context applicationContext = context.getApplicationContext();

		// Each call that passes the task check replaces the listener, so only the latest caller
		// hears later fills and no-fills.
		this.listener = listener;

		if (logd)
		{
			logTag = "-=--=--=--=- {{{ touchInterstitialAd }}} -=--=--=--=-, ";
			logMsg = "mTask's size [" + (this.mediationTask == null? "null" : this.mediationTask.getAdjustedAdInstances().size())
					+ "], TaskStatus [" + MediationTask.getStateName(this.mediationStatus) + "], Loaded_ad [" + (this.loadedAd != null ? this.loadedAd.getAdTag() : "null") + "]"
					+ (this.loadedAd != null? ", AdStatus [" + this.loadedAd.getState() + "]" : "")
					+ (this.loadedAd != null? ", isLoaded [" + this.loadedAd.isLoaded() + "]" : "")
					+ (this.loadedAd != null? ", isAdValid [" + this.loadedAd.isAdValid() + "]" : "");
		}

		// No new touch while a request is in flight or a retry is pending; the caller gets 3 for
		// status 2 and 4 for status 4.
		if (this.mediationStatus == 2 || this.mediationStatus == 4)
		{
			if (logd)
			{
				LogUtil.logInfo("InterstitialAdsMediator", logTag + " will NOT touch,\n"
						+ "mMediationTaskStatus is [" + MediationTask.getStateName(this.mediationStatus) + "]. Do NOTHING and return");
			}

			if (this.mediationStatus == 2)
			{
				return 3;
			}
			else if (this.mediationStatus == 4)
			{
				return 4;
			}
		}

		if (logd)
		{LogUtil.logInfo("InterstitialAdsMediator", logTag + " will TOUCH,\n" + logMsg);}

		// Any other status, including after a close, click or exhausted no-fills, lets the task
		// touch and its result is returned unchanged.
		return this.mediationTask.touch(applicationContext);
	}

	/**
	 * Same rule as showAd: a loaded ad whose isAdValid() is false is passed to clearAdResources, dropped and
	 * reported as not loaded.
	 */
	public boolean isAdLoaded(Context context)
	{
		if (this.loadedAd != null && this.loadedAd.isLoaded())
		{
			if (!this.loadedAd.isAdValid())
			{
				if (LogUtil.alogdEnabled)
				{LogUtil.logInfo("InterstitialAdsMediator", "isAdLoaded, Ad [" + loadedAd.getAdTag() + "] is Loaded, but Invalid.");}
				this.loadedAd.clearAdResources(context);
				this.loadedAd = null;
				return false;
			}
			else
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void onAdLoaded(AdInterface ad)
	{
		if (LogUtil.alogdEnabled) {LogUtil.logInfo("InterstitialAdsMediator", "onAdLoaded, Loaded_Ad [" + ad.getAdTag() + "], old_Ad [" + (this.loadedAd != null? this.loadedAd.getAdTag() : "NULL") + "]");}

		// Resetting the count means the next no-fill gets a delayed retry again; status 3 no
		// longer blocks touchAd.
		this.unloadedCount = 0; this.mediationStatus = 3;

		// The previous ad is passed to clearAdResources before the reference is replaced.
		if (this.loadedAd != null)
		{
			this.loadedAd.clearAdResources(this.appContext);
		}

		// The cast throws ClassCastException if the task delivers an ad that is not an
		// InterstitialAdInterface.
		this.loadedAd = (InterstitialAdInterface) ad;

		if (this.listener != null)
		{this.listener.onAdFilled(appContext, ad, LogUtil.alogdEnabled? "filled [" +  ad.getAdTag() + "]" : null);}
	}

	public void onActivityResume(Activity activity)
	{
		final boolean logd = LogUtil.alogdEnabled;
		boolean shouldDestroyAd = false;
		String logMsg = logd? "onActivityResume(), " + activity.getClass().getSimpleName() : "";

		if (logd)
		{logMsg += ", Ad [" + (this.loadedAd != null ? this.loadedAd.getAdTag() : "NULL") + "]"
				+ (this.loadedAd != null ? ", AdStatus [" + this.loadedAd.getState() + "]" : "")
				+ (this.loadedAd != null ? ", isLoaded [" + this.loadedAd.isLoaded() + "]" : "")
				+ (this.loadedAd != null ? ", isAdValid [" + this.loadedAd.isAdValid() + "]" : "");}

		if (this.loadedAd != null)
		{
			// A Destroyed ad is checked first and is never dropped here, even if it was clicked or
			// isAdValid() is false.
			if (this.loadedAd.isStatus(AdInterface.AdState.Destroyed))
			{
				if (logd)
				{logMsg += "\nAdStatus is Destroyed, ";}
			}
			else if (this.loadedAd.isStatus(AdInterface.AdState.Clicked) || !this.loadedAd.isAdValid())
			{// If the previous ad has been clicked or is invalid, then to destroy it.
				shouldDestroyAd = true;

				if (logd)
				{logMsg += "\n" + (this.loadedAd.isStatus(AdInterface.AdState.Clicked)? "AdStatus is Clicked" : "") + (!this.loadedAd.isAdValid()? "Ad is INVALID" : "") + ", then to destroy it.";}
			}

			if (shouldDestroyAd)
			{
				if (logd)
				{LogUtil.logInfo("InterstitialAdsMediator", logMsg);}

				this.loadedAd.clearAdResources(this.appContext);
				this.loadedAd = null;
			}
		}

		// Logs here only when the destroy branch has not already logged the same message.
		if (logd && !shouldDestroyAd)
		{LogUtil.logInfo("InterstitialAdsMediator", logMsg);}
	}

	public void onActivityDestroy(Activity activity)
	{
		final boolean logd = LogUtil.alogdEnabled;
		boolean shouldDestroyAd = false;
		String logMsg = logd? "onActivityDestroy(), " + activity.getClass().getSimpleName() : "";

		if (logd)
		{logMsg += ", Ad [" + (this.loadedAd != null ? this.loadedAd.getAdTag() : "NULL") + "]"
				+ (this.loadedAd != null ? ", AdStatus [" + this.loadedAd.getState() + "]" : "")
				+ (this.loadedAd != null ? ", isLoaded [" + this.loadedAd.isLoaded() + "]" : "")
				+ (this.loadedAd != null ? ", isAdValid [" + this.loadedAd.isAdValid() + "]" : "");}

		// Unlike resume, only a clicked ad is dropped here; an ad with isAdValid() false is kept.
		if (this.loadedAd != null && this.loadedAd.isStatus(AdInterface.AdState.Clicked))
		{
			shouldDestroyAd = true;

			if (logd)
			{logMsg += ", AdStatus is Clicked, to destroy it";}
		}

		if (shouldDestroyAd)
		{// If the ad has been clicked, to destroy it.
			if (logd)
			{LogUtil.logInfo("InterstitialAdsMediator", logMsg);}

			this.loadedAd.clearAdResources(activity.getApplicationContext());
			this.loadedAd = null;
		}

		if (logd && !shouldDestroyAd)
		{LogUtil.logInfo("InterstitialAdsMediator", logMsg);}
	}

	@Override
	public void onAdClosed(AdInterface ad)
	{
		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "onAdClosed(), " + ad.getAdTag());}

		// Status 7 is not one that touchAd blocks on, so a following touchAd goes through to the
		// task.
		this.mediationStatus = 7;
		// The closed ad is dropped without a clearAdResources call.
		this.loadedAd = null;

		// The tracker manager is told an interstitial was closed, passing true and a debug label
		// only when logging is on.
		BaseAppMetaContext.getInstance(this.appContext).getTrackerManager()
				.touchInterstitialAd(this.appContext, true, LogUtil.alogdEnabled? "InterstitialAdsMediator's onAdClosed" : null);
	}



	@Override
	public synchronized void onMediationTaskNoFill(Context context)
	{
		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "onMediationTaskNoFill");}

		// The listener hears every no-fill, including those past the retry threshold.
		if (this.listener != null)
		{this.listener.onNoFill(context, "no-fill");}

		// Example: the first no-fill after a load makes the count 1, so a retry is posted after
		// 20000 + 1 * 2 * 1000 = 22000 ms; a second consecutive no-fill makes it 2 and takes the
		// else branch.
		if (++this.unloadedCount <= 1)
		{
			this.mediationStatus = 4;
			// Delay for (20s + unloadedCount * 2 * 1000)
			long delayTimeToTouch = 20000 + this.unloadedCount * 2 * 1000;

			if (LogUtil.alogdEnabled)
			{LogUtil.logInfoDefault("InterstitialAdsMediator", "onMediationTaskNoFill(), mUnloadedTime - " + this.unloadedCount + ", delayTimeToTouch - " + delayTimeToTouch);}

			// The retry task is posted on the main thread's handler with this mediator, the delay
			// and the no-fill context.
			ThreadUtil.mainHandler.postDelayed(new InterstitialTouchRetryTask(this, delayTimeToTouch, context), delayTimeToTouch);

			FlurryLogger.logEventWithParam("InterstitialAd", "NoFill", "In_Threshold");
		}
		else
		{
			// Status 5 schedules nothing; the count only returns to 0 on a later onAdLoaded, and
			// touchAd is still allowed in this state.
			this.mediationStatus = 5;

			FlurryLogger.logEventWithParam("InterstitialAd", "NoFill", "Exceed_Threshold");
		}
	}

	@Override
	public void onAdClicked(AdInterface ad)
	{
		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "onAdClicked");}

		// Status 6 is only this mediator's record; the lifecycle hooks check the ad's own Clicked
		// state instead.
		this.mediationStatus = 6;
	}

	@Override
	public void onAdRequesting()
	{
		if (LogUtil.alogdEnabled)
		{LogUtil.logInfo("InterstitialAdsMediator", "onAdRequesting");}

		// Status 2 makes touchAd return 3 and isAdLoading true until a load, no-fill, click or
		// close callback overwrites it.
		this.mediationStatus = 2;
	}
}
