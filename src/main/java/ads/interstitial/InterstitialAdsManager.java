/*
 * Decides whether an interstitial ad may be shown, which kind (house promo or monetization), and
 * when to ask the mediator to load a monetization ad. init or updateCachedConfig cache the allowed
 * ad type and the show interval from app metadata. touchInterstitialAd peeks at the next decision
 * and then either requests at once through scheduleAdRequest or schedules a PlanRequestAdTask,
 * whose PlanRequestRunner calls scheduleAdRequest later on the main handler. showInterstitialAd
 * runs its gates, picks the type through decideAdType and shows the ad through the mediator or a
 * PromoAppDialog. The persisted last ad type, show count and last shown time in AdConfig drive
 * both paths, and mediator fill callbacks reach the listener stored by requestAd.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import app.ads.AdConfig;
import app.ads.AdInterface;
import app.ads.BaseAd;
import app.ads.mediation.InterstitialAdsMediator;
import app.ad.meta.AppMetaDataBase;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.resource.PromoAppLoader;
import app.core.task.HeavyTask;
import app.promo.model.PromoApp;
import app.meta.ProjectRegistry;
import app.util.AppUtils;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.MiscUtil;
import app.util.NetworkUtil;
import app.util.ThreadUtil;

import com.mimetra.ad.view.PromoAppDialog;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Ad types: 1 = house ad, 2 = monetization ad, 3 = both, 4 = none.
public class InterstitialAdsManager implements InterstitialAdsMediator.Listener {
	/**
	 * Uses -1 as the unset marker, so metadata is read only on the first call; init and
	 * updateCachedConfig overwrite the cached value afterwards.
	 */
	private int getAllowedAdType(Context context) {
		if (allowedAdType == -1)
			allowedAdType = computeAllowedAdType(context);
		
		return allowedAdType;
	}
	
	/**
	 * Maps metadata to an ad type: interstitials disabled gives 4; enabled with house-ad
	 * interstitials gives 3, otherwise 2. This method never yields 1.
	 */
	private int computeAllowedAdType(Context context) {
		int allowedAdType;
		AppMetaDataBase appMetaData = AppMetaDataHandler.getMeta(context);
		
		boolean isIntstAdEnabled = appMetaData.isInterstitialAdEnabled(context);
		
		if (isIntstAdEnabled) {
			allowedAdType = appMetaData.isHouseAdInterstitialEnabled ? 3 : 2;
		} else {
			allowedAdType = 4;
		}
		
		return allowedAdType;
	}
	
	/**
	 * Re-reads both cached values from the current metadata. Unlike init, it neither resets
	 * AdConfig nor sets initialized.
	 */
	public void updateCachedConfig(Context context) {
		Context appContext = context.getApplicationContext();
		
		allowedAdType = computeAllowedAdType(appContext);
		showAdInterval = AppMetaDataHandler.getMeta(appContext).intstAdInterval;
	}
	
	/**
	 * Besides caching the interval and allowed type, resets AdConfig and marks the manager
	 * initialized; touchInterstitialAd calls this lazily when initialized is still false.
	 */
	public void init(Context context) {
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "InterstitialAdsManager init()");
		
		Context appContext = context.getApplicationContext();
		
		showAdInterval = AppMetaDataHandler.getMeta(appContext).intstAdInterval;
		allowedAdType = computeAllowedAdType(appContext);
		
		AdConfig.reset(appContext);
		initialized = true;
	}
	
	/**
	 * Returns the type to show and, for house ads, possibly the app. With
	 * isOnlyForCheckNextPlanAdType true (from touchInterstitialAd) it only peeks: it keeps the top
	 * house ad without asking the loader to pick one, and skips the fallback for an unloaded
	 * monetization ad. showInterstitialAd passes false.
	 */
	private AdTypeDecision decideAdType(Context context, boolean isOnlyForCheckNextPlanAdType, String logPrefix) {
		Context appContext = context.getApplicationContext();
		AdTypeDecision decision = null;
		PromoApp houseAdToShow = null;
		boolean houseAdAlreadyInDecision = false;
		
		// Persisted type of the last shown ad: -1 takes the first-show path, 1 (house) forces
		// monetization next, and any other value takes the priority path.
		int lastShowAdType = AdConfig.getAdType(appContext);
		BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(appContext);
		InterstitialAdsMediator adDefs = metaContext.getInterstitialAdsMediator(appContext);
		// Every branch below overwrites adType, so 3 only stands in until a path is chosen.
		decision = new AdTypeDecision(3);	// blank everything
		
		
		String decidePath = null;
		if (LogUtil.alogdEnabled) decidePath = "----- decideAdType() -----\n" +
			"lastShowAdType [" + InterstitialAdBase.describeAdType(lastShowAdType) + "], isOnlyForCheckNextPlanAdType [" + isOnlyForCheckNextPlanAdType + "], debugTag [" + logPrefix + "]";
		
		if (lastShowAdType == -1) {
			// Path_1. App first show interstitial ad, give TopPriority HouseAd or Monetization Ad directly.
			PromoApp topHouseAd = PromoAppLoader.getTopPromoApp(appContext, logPrefix);
			// On the very first show only a high-priority house ad wins; a medium or low one still
			// gives way to monetization.
			if (topHouseAd != null && topHouseAd.isHighPriority()) {
				decision.adType = 1;
				decision.ad = topHouseAd;
			} else {
				decision.adType = 2;
			}
			
			if (LogUtil.alogdEnabled) decidePath += "\n-->>> path_1, adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "], " + (decision.ad != null ? "got TopPriority HouseAd [" + decision.ad.appName + "], priority [" + decision.ad.priority + "]" : "got NO HouseAd");
			
		} else if (lastShowAdType == 1) {
			// Path_2. Already showed a HouseAd, give Monetization Ad directly then.
			decision.adType = 2;
			
			if (LogUtil.alogdEnabled) decidePath += "\n-->>> path_2, adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "], ";
		} else {
			// Path_3. Already showed a Monetization Ad, decide next show time.
			
			PromoApp topHouseAd = PromoAppLoader.getTopPromoApp(appContext, logPrefix);
			
			boolean timeToShowHouseAd = false;
			// Example of the modulo rule: a medium-priority top ad with show count 6 gives 6 % 3
			// == 0, so a house ad; with count 7 it is monetization. A low-priority ad at count 8
			// passes 8 % 4 == 0.
			if (topHouseAd != null) {
				// Check priority to decide where to show:
				//    1. high-priority => always show house ad
				//    2. medium-priority => show house ad every 3 times
				//    3. low-priority => show house ad every 4 times
				timeToShowHouseAd = topHouseAd.isHighPriority() ||
					(topHouseAd.isMediumPriority() && AdConfig.getShowCount(appContext) % 3 == 0) ||
					(topHouseAd.isLowPriority() && AdConfig.getShowCount(appContext) % 4 == 0);
				
				if (timeToShowHouseAd) {
					decision.adType = 1;
					
					// Peek mode records the top ad only; show mode asks the loader for an app,
					// which may differ from the top one, and keeps it in houseAdToShow.
					if (isOnlyForCheckNextPlanAdType) {
						decision.ad = topHouseAd;
						
					} else {
						// remember the chosen house ad, so the block below does not choose one again
						houseAdAlreadyInDecision = true;
						decision.ad = PromoAppLoader.getPromoApp(appContext, false, logPrefix);
						houseAdToShow = decision.ad;
					}
					
					if (LogUtil.alogdEnabled) decidePath += "\n-->>> path_3.1, adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "], got TopOrRandom HouseAd [" + decision.ad.appName + "], priority [" + decision.ad.priority + "]" +
						", got TopPriority HouseAd [" + topHouseAd.appName + "], priority [" + topHouseAd.priority + "]" +
						",\n-->>> it's the time to show TopOrRandom HouseAd, ShowInterstitialCount [" + AdConfig.getShowCount(appContext) + "]";
				} else {
					decision.adType = 2;
					
					if (LogUtil.alogdEnabled) decidePath += "\n-->>> path_3.2, adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "], got TopPriority HouseAd [" + topHouseAd.appName + "], priority [" + topHouseAd.priority + "]" +
						",\n-->>> but NOT the time to show HouseAd, ShowInterstitialCount [" + AdConfig.getShowCount(appContext) + "]";
				}
				
			} else {
				decision.adType = 2;
				
				if (LogUtil.alogdEnabled) decidePath += "\n-->>> path_3.3, adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "], NO TopPriority HouseAd";
			}
		}
				
		// If is going to show Monetization Ad but it is not loadded, need to check if we should use HouseAd to instead.
		// We give 20 seconds for monetization ad be filled by ad networks after app launched, otherwise we show HouseAd continually until monetzation ad loaded.
		if (!isOnlyForCheckNextPlanAdType && decision.adType == 2 && !adDefs.isAdLoaded(appContext)) {
			// The flag latches: once true it is never reset, so the elapsed time is checked only
			// until 20 s have passed. Example: 12 s since the recorded time keeps it false and
			// yields 4; at 25 s it flips to true.
			if (!passedAppLaunch20s) {
				// Elapsed time is measured from ProjectRegistry.getLastUpdateTime.
				long lastAppFirstOpenTime = ProjectRegistry.getLastUpdateTime(appContext);
				passedAppLaunch20s = (System.currentTimeMillis() - lastAppFirstOpenTime) > 20*DateUtils.SECOND_IN_MILLIS;
			}
			// After 20 s an unloaded monetization ad is replaced by a house ad if the loader has
			// one, otherwise nothing is shown.
			if (passedAppLaunch20s) {
				if (!houseAdAlreadyInDecision)
					houseAdToShow = PromoAppLoader.getPromoApp(appContext, false, logPrefix);
				
				// With neither kind available the result is 4, and an analytics event records the
				// missed slot.
				if (houseAdToShow == null) {
					decision.adType = 4;
					
					if (LogUtil.alogdEnabled) decidePath += "\n-->>> NOTHING to show! Should show Monetization Ad, but NOT loaded, AND there's NO House Ad exist.";
					FlurryLogger.logEventWithParam("InterstitialAd", "NoAd_When_NeedToShow", "decideAdType");
				
				} else {
					decision.adType = 1;
					decision.ad = houseAdToShow;
					
					if (LogUtil.alogdEnabled) decidePath += "\n-->>> Should show Monetization Ad, but NOT loaded, turn to show House Ad [" + decision.ad.appName + "]";
				}
				
			} else {
				// Within the first 20 s no house ad is substituted, leaving the monetization
				// network time to fill.
				decision.adType = 4;
				
				if (LogUtil.alogdEnabled) decidePath += "\n-->>> NOTHING to show! Should show Monetization Ad, but NOT loaded, AND passedAppLaunch =< 20 seconds.";
			}
		}
		
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, decidePath);
		
		return decision;
	}
	
	/**
	  * Requests a monetization ad now, or plans a later request,
	  * if the next ad to show is a monetization ad.
	**/
	public void touchInterstitialAd(Context context, boolean submitIfHeavyTask, String logPrefix) {
		// The whole check-then-schedule runs under the instance lock, so two callers cannot both
		// see no pending plan and each create one.
		synchronized (this) {
			Context appContext = context.getApplicationContext();
			AppMetaDataBase appMetaData = AppMetaDataHandler.getMeta(appContext);
			
			String logPostfix = (LogUtil.alogdEnabled) ? logPrefix + ", touch" : null;
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- touchInterstitialAd() BEGIN ----------,\n" +
				"submitIfHeavyTask [" + submitIfHeavyTask + "], debugTag [" + logPrefix + "]" + 
				", allowAdType [" + InterstitialAdBase.describeAdType(getAllowedAdType(appContext)) + "], " + 
				"last-show-ad-type [" + InterstitialAdBase.describeAdType(AdConfig.getAdType(appContext)) + "]");
			
			// logs is only ever concatenated when logging is enabled; otherwise it stays null and
			// is never read.
			String logs = LogUtil.alogdEnabled ? "" : null;
		
			if (!initialized)
				init(appContext);
			
			int allowedType = getAllowedAdType(appContext);
			// House-only (1) or none (4) means no monetization request is ever needed.
			if (allowedType == 1 || allowedType == 4) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, allowedAdType - [" + InterstitialAdBase.describeAdType(getAllowedAdType(appContext)) + "],");
				return;
			}
			
			/********************************************************************************
			 * Show First Interstitial Ad
			 ********************************************************************************/
			if (!appMetaData.passTimeGapToShowAd(appContext)) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, passTimeGapToShowAdSinceFirstAppOpen [FALSE]");
				return;
			}
			if (!appMetaData.canShowFirstInterstitialAd(appContext)) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, canShowFirstInterstitialAd [FALSE]");
				return;
			}
			
			
			/********************************************************************************
			 * Start to request monetization ad
			 ********************************************************************************/
			// A planned request is still pending.
			if (planRequestTask != null && !planRequestTask.isFinished()) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, PlanRequestAdTask is NOT Finished (maybe working)");
				return;
			}
			
			// Step out and check if next showAd is NOT going to show monetization ad, will return
			// Case 1. show house ad, but not time yet
			// Case 2. no ad filled at all at the moment
			AdTypeDecision decision = decideAdType(appContext, true, logPostfix);
			if (decision.adType != 2) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, next show AdType is [" + InterstitialAdBase.describeAdType(decision.adType) + "], not Monetization Ad");
				return;
			}
			
			BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(appContext);
			InterstitialAdsMediator adDefs = metaContext.getInterstitialAdsMediator(appContext);
			
			// No new request while the mediator is loading or already holds a loaded ad.
			if (adDefs.isAdLoading()) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, Ad is Loading");
				return;
			}
			if (adDefs.isAdLoaded(appContext)) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs +
					"---------- touchInterstitialAd() PRINT RESULT ----------\n-->>> QUIT, Ad is Loaded");
				return;
			}
			
			long lastShowTime = AdConfig.getLastShownMillis(appContext);
			long timeLeftToRequest;
			boolean shouldSubmitNow = true;
			// A last shown time of 0 means no show has been recorded, so the request goes out
			// immediately.
			if (lastShowTime == 0L) {
				if (LogUtil.alogdEnabled) logs += "\n-->>> Should Request Ad NOW ----- (lastShowAdTime is 0)";
				timeLeftToRequest = 0L;
			} else {
				long now = System.currentTimeMillis();
				
				// End up with request ad at (showTimeline - 30s)
				long nextShowAdTimeline = lastShowTime + showAdInterval;
				// Requests are timed so an ad can load before the next show slot. The next show is
				// at lastShowTime plus the interval held in showAdInterval, and the request fires
				// 30 s before that. With a 90 s interval and a show at T, the request is due at
				// T+60 s, so at T+45 s the delay is 15 s.
				long nextRequestAdTimeline = nextShowAdTimeline - 30*DateUtils.SECOND_IN_MILLIS;
				// Negative or zero once the request point has passed, which turns into an
				// immediate request.
				timeLeftToRequest = nextRequestAdTimeline - now;
				if (timeLeftToRequest <= 0L) {
					if (LogUtil.alogdEnabled) logs += "\n-->>> Should Request Ad NOW -----";
				} else {
					if (LogUtil.alogdEnabled) logs += "\n-->>> Should Request Ad LATER -----";
					shouldSubmitNow = false;
				}
				
				if (LogUtil.alogdEnabled) logs = logs +
					"lastShowAdTime [" + AppUtils.formatTime(lastShowTime) + "], " +
					"nextRequestAdTimeLine [" + AppUtils.formatTime(nextRequestAdTimeline) + "], " +
					"nextShowAdTimeLine [" + AppUtils.formatTime(nextShowAdTimeline) + "], " +
					"timeLeftToRequest ["+ timeLeftToRequest/1000.0 + "s],";
			}
			
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- touchInterstitialAd() PRINT RESULT ----------," + logs);
			
			// An immediate request goes through the queue-aware path; a later one stores a new
			// plan whose future is set right after construction, so its isFinished reports true
			// until scheduling returns.
			if (shouldSubmitNow) {
				scheduleAdRequest(appContext, submitIfHeavyTask, logPrefix);
				
			} else {
				planRequestTask = new PlanRequestAdTask(appContext);
				planRequestTask.future = ThreadUtil.schedule(planRequestTask, timeLeftToRequest, TimeUnit.MILLISECONDS, logPrefix);
			}
		}
	}
	
	/**
	  * Requests a monetization ad, either directly or through a task
	  * added to the queue of the meta context.
	**/
	public void scheduleAdRequest(Context context, boolean submitIfHeavyTask, String preText) {
		// When the meta context asks for queuing, the request becomes a RequestAdTask on the
		// heavy-task manager and submitIfHeavyTask decides whether the queue is flushed now.
		// Otherwise requestAd runs directly with a null listener, so a failure reaches no
		// listener.
		Context appContext = context.getApplicationContext();
		BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(appContext);
		
		if (metaContext.shouldQueueAdRequests(appContext)) {
			RequestAdTask task = new RequestAdTask(this, appContext, HeavyTask.TASK_INTERSTITIAL_AD_REQUEST, preText, appContext);
			
			metaContext.getHeavyTaskManager().addTask(task);
			if (submitIfHeavyTask) {
				// Flush the queue right away.
				metaContext.getHeavyTaskManager().submit();
			}
			
		} else {
			requestAd(appContext, null);
		}
	}
	
	/**
	 * Stores the listener in adRequestListener, replacing any earlier one; the mediator callbacks
	 * onAdFilled and onNoFill later read that field. This manager is passed as the mediator
	 * listener.
	 */
	void requestAd(Context context, AdRequestListener listener) {
		Context appContext = context.getApplicationContext();
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "----------------------------- requestAd from InterstitialAdsManager-----------------------------");
		
		adRequestListener = listener;
		
		BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(appContext);
		InterstitialAdsMediator adDefs = metaContext.getInterstitialAdsMediator(appContext);
		int requestResult = adDefs.touchAd(appContext, InterstitialAdsManager.this);
		String requestResultDescription = (LogUtil.alogdEnabled) ? BaseAd.describeResult(requestResult) : null;
		
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "--- requestAd, requestResult [" + requestResultDescription + "]");
		
		// Any result other than 1 means the request failed.
		if (requestResult != 1) {
			if (adRequestListener != null) adRequestListener.onAdRequestFailed(LogUtil.alogdEnabled ? "request failed, result [" + requestResultDescription + "]" : null);
		}
	}
	
	/**
	 * Returns the type actually shown, 1 or 2, or 4 when nothing was shown. specifiedAdType 3 lets
	 * the manager choose; countTimeInterval enables the minimum-gap check against showAdInterval.
	 */
	public int showInterstitialAd(Activity activity, int specifiedAdType, boolean countTimeInterval, String debugTag) {
		Context appContext = activity.getApplicationContext();
		String logPostfix = (LogUtil.alogdEnabled) ? debugTag + ", " + "showAd" : null;
		
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() BEGIN ----------,\n" +
			"specifiedAdType [" + InterstitialAdBase.describeAdType(specifiedAdType) + "], countTimeInterval [" + countTimeInterval + "], debugTag [" + debugTag + "]" +
			", allowAdType [" + InterstitialAdBase.describeAdType(getAllowedAdType(appContext)) + "]" +
			", last-show-ad-type [" + InterstitialAdBase.describeAdType(AdConfig.getAdType(appContext)) + "]");
		
		AppMetaDataBase appMetaData = AppMetaDataHandler.getMeta(appContext);
		boolean show = false;
		
		String logs = LogUtil.alogdEnabled ? "" : null;

		
		/********************************************************************************
		 * Step out if not allow to show Interstitial Ad
		 ********************************************************************************/
		boolean passFirstLogic = true;
		// The same metadata gates as touchInterstitialAd run first: the time gap and then the
		// first-ad rule.
		if (!appMetaData.passTimeGapToShowAd(appContext)) {
			logs = "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. passTimeGapToShowAdSinceFirstAppOpen [FALSE]";
			passFirstLogic = false;
			
		} else {
			if (!appMetaData.canShowFirstInterstitialAd(appContext)) {
				logs = "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. appMetaData.canShowFirstInterstitialAd() [FALSE]";
				passFirstLogic = false;
			}
		}
		
		if (!passFirstLogic) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs);
			return 4;
		}
		
		
		/********************************************************************************
		 * Step out if not its time to show ad
		 ********************************************************************************/
		int allowedType = getAllowedAdType(appContext);
		if (allowedType == 4) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. allowed-Ad-Type [NONE]");
			return 4;
		}
		// A request for one kind while only the other is allowed is refused outright; specified
		// type 3 never matches these pairs.
		if ((allowedType == 2 && specifiedAdType == 1) ||
			(allowedType == 1 && specifiedAdType == 2)) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. allowed-Ad-Type [" + InterstitialAdBase.describeAdType(allowedType) + "], " +
				"specifiedAdType [" + InterstitialAdBase.describeAdType(specifiedAdType) + "]");
			return 4;
		}
		
		long durationSinceLastShowAd = -1;
		if (countTimeInterval) {
			long now = System.currentTimeMillis();
			long lastAdTime = AdConfig.getLastShownMillis(appContext);
			// Example: interval 60000 ms and a last show 45 s ago gives 45000 < 60000, so 4 is
			// returned. With no recorded show (0) the duration is the current epoch time and
			// always passes.
			durationSinceLastShowAd = now - lastAdTime;
			
			if (durationSinceLastShowAd < showAdInterval) {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. timePassedEnough [FALSE], showAdInterval [" + showAdInterval + "], timePassed [" + durationSinceLastShowAd + "]");
				
				return 4;
			}
			
		}
		
		
		/********************************************************************************
		 * Decide ad type to show
		 * 1. show house ad
		 * 2. show monetization ad
		 ********************************************************************************/
		AdTypeDecision decision = new AdTypeDecision(3);	// blank everything, decided to show
		
		// Only when both kinds are allowed does decideAdType choose; with a single allowed kind
		// that kind is used as is.
		if (specifiedAdType == 3) {
			// Decide adType to show.
			if (allowedType == 3) {
				decision = decideAdType(appContext, false, logPostfix);
				
			} else {
				decision.adType = allowedType;
			}
			
		} else {
			decision.adType = specifiedAdType;
		}
		
		
		if (decision.adType == 2) {
			// A monetization ad needs connectivity; it counts as shown only when the mediator
			// returns a successful result.
			if (NetworkUtil.haveInternet(appContext)) {
				BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(appContext);
				InterstitialAdsMediator adDefs = metaContext.getInterstitialAdsMediator(appContext);
				
				BaseAd.AdResult adResult = adDefs.showAd(activity);
				if (adResult != null && adResult.isSuccess()) {
					show = true;
				}
				
			} else {
				if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() PRINT RESULT ----------\n{ QUIT }. NO internet. adTypeToShow [" + InterstitialAdBase.describeAdType(decision.adType) + "]");
				
				return 4;
			}
			
		} else if (decision.adType == 1) {
			// decision.ad may be null (monetization-to-house fallback aside), in which case
			// showHouseAdPromo picks an app itself. If decideAdType returned 4, neither branch
			// runs and 4 is returned.
			decision.ad = showHouseAdPromo(activity, decision.ad, debugTag);
			show = decision.ad != null;
		}
		
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "---------- showInterstitialAd() PRINT RESULT ----------\n" +
			"AdType to show [" + InterstitialAdBase.describeAdType(decision.adType) + "], " +
			"showAdInterval [" + showAdInterval/1000.0 + "s], " +
			"time passed since last ad [" + durationSinceLastShowAd/1000.0 + "s], " +
			"ShowInterstitialCount [" + AdConfig.getShowCount(appContext) + "]," +
			" Ad Shown [" + show + "]" + (decision.adType == 1 ? ("\n" +
			"PromoApp [" + (decision.ad != null ? decision.ad.appName : null) + "], " +
			"priority [" + (decision.ad != null ? decision.ad.priority : -1) + "]") : ""));
		
		return show ? decision.adType : 4;
	}
	
	public void onActivityResumed(Activity activity) {
		Context appContext = activity.getApplicationContext();
		BaseAppMetaContext.getInstance(appContext).getInterstitialAdsMediator(appContext).onActivityResume(activity);
	}
	
	/**
	 * Pause is forwarded to the mediator's onActivityDestroy hook.
	 */
	public void onActivityPaused(Activity activity) {
		Context appContext = activity.getApplicationContext();
		BaseAppMetaContext.getInstance(appContext).getInterstitialAdsMediator(appContext).onActivityDestroy(activity);
	}
	
	/**
	 * Receives the outcome of one requestAd call: onRequestFinished on fill or no-fill,
	 * onAdRequestFailed when touchAd does not return 1.
	 */
	interface AdRequestListener {
		void onRequestFinished(String preText);
		void onAdRequestFailed(String preText);
	}
	
	/**
	 * Result of a type decision: the ad type and, for house ads, the chosen app; ad stays null for
	 * monetization or when the app is to be picked at show time.
	 */
	private static class AdTypeDecision {
		int adType;
		PromoApp ad;
		
		AdTypeDecision(int adType) {
			this.adType = adType;
		}
	}
	
	
	/**
	 * Works on the root activity, picks an app when none is given, and shows a PromoAppDialog on
	 * the UI thread. It then records show count, last type 1 and shown time in AdConfig, the
	 * values decideAdType and the interval check read. An exception is logged, and any app already
	 * picked is still returned.
	 */
	private static PromoApp showHouseAdPromo(Activity activity, PromoApp appToPromo, String logPrefix) {
		Context appContext = activity.getApplicationContext();
		PromoApp appPromoed = null;
		Activity rootActivity = MiscUtil.getRootActivity(activity);
		
		try {
			appPromoed = appToPromo;
			
			if (appPromoed == null)
				appPromoed = PromoAppLoader.getPromoApp(rootActivity.getApplicationContext(), false, logPrefix);
			
			if (appPromoed == null) {
				LogUtil.logWarning(TAG, "Passed-in appToPromo is null! Also there's no house ad to promo!");
				return null;
			}
			
			PromoAppDialog adDialog = new PromoAppDialog(rootActivity, appPromoed, new HouseAdCloseTask(appContext));
			rootActivity.runOnUiThread(new ShowViewTask(adDialog));
			
			AdConfig.incrementShowCount(rootActivity);
			AdConfig.setAdType(rootActivity, 1);
			AdConfig.recordShownTime(rootActivity);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.logWarning(TAG, ex.getMessage());
		}
		
		return appPromoed;
	}
	
	public synchronized void handleFilledAd(Context context, AdInterface ad) {}
	
	@Override
	public void onNoFill(Context context, String preText) {
		AdRequestListener listener = adRequestListener;
		if (listener != null) {
			listener.onRequestFinished(preText);
		}
	}
	
	@Override
	public void onAdFilled(Context context, AdInterface ad, String preText) {
		// handleFilledAd has an empty body here, so only the listener is notified.
		handleFilledAd(context, ad);
		AdRequestListener listener = adRequestListener;
		if (listener != null) {
			listener.onRequestFinished(preText);
		}
	}
	
	/**
	 * A delayed request. The scheduler runs it off the main thread, and run hands the work to the
	 * main handler. future is assigned by touchInterstitialAd after scheduling.
	 */
	class PlanRequestAdTask implements Runnable {
		Context context;
		ScheduledFuture future;
		
		PlanRequestAdTask(Context context) {
			this.context = context;
		}
		
		InterstitialAdsManager getManager() {
			return InterstitialAdsManager.this;
		}
		
		/**
		 * True when no future has been set yet or the future was cancelled or has completed; only
		 * a live, unfinished future blocks a new plan.
		 */
		boolean isFinished() {
			String logs = LogUtil.alogdEnabled ? "isFinished(), " : null;
			boolean isFinished = true;
			if (future == null) {
				if (LogUtil.alogdEnabled) logs += "mFuture is NULL";
			
			} else if (!future.isCancelled() && !future.isDone()) {
				isFinished = false;
			} else {
				if (LogUtil.alogdEnabled) logs += "isCancelled [" + future.isCancelled() + "], isDone [" + future.isDone() + "]";
			}
			if (LogUtil.alogdEnabled) logs += " --- log done.";
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, logs);
			return isFinished;
		}
		
		@Override
		public void run() {
			ThreadUtil.mainHandler.post(new PlanRequestRunner(this));
		}
	}
	
	private static final String TAG = "InterstitialAdsManager";
	
	/**
	 * Listener of the most recent requestAd call; null when the request came straight from
	 * scheduleAdRequest.
	 */
	private AdRequestListener adRequestListener;
	private boolean initialized = false;
	/**
	 * Latched once 20 s have passed since the recorded update time; see decideAdType.
	 */
	private boolean passedAppLaunch20s = false;
	private long showAdInterval;			// interval between two interstitial ads, in milliseconds
	
	/**
	 * -1 means not yet computed; otherwise holds 2, 3 or 4 from computeAllowedAdType.
	 */
	private int allowedAdType = -1;
	/**
	 * Most recent planned request; it is replaced only after the previous one has finished.
	 */
	private PlanRequestAdTask planRequestTask;
}
