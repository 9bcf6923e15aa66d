package app.ads.mediation;

import android.annotation.SuppressLint;
import android.content.Context;

import app.ads.AdInterface;
import app.ads.AdInterface.AdState;
import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Runs one ad waterfall. Instances are ordered by ecpm, highest first, and ties go to fewer load
 * attempts. A touch walks from a starting instance to the first one whose interface reports
 * canRequest, then posts its load to the main handler.
 */
public class MediationTask {

	/**
	 * Own sorted copy of the constructor list, including instances with ecpm <= 0.
	 */
	private ArrayList<AdInstanceDefinition> adInstances;
	
	/**
	 * The ecpm > 0 subset, guarded by lock. It stays null until updateAdjustedAdInstances runs,
	 * and touchAdInstance reads its size directly.
	 */
	private ArrayList<AdInstanceDefinition> adjustedAdInstances;
	
    /**
     * Guards only the adjustedAdInstances reference. The synchronized touch methods lock this, not
     * this object.
     */
    private final Object lock = new Object();
    
    private int maxRequests;
    
    /**
     * When true, onAdRequestedEvent schedules a LoadingTimeoutCheck 10 seconds later.
     */
    private boolean checkLoadingTimeout;

	public String tag;
	
	Context context;
	
	MediationTaskListener listener;

	
	MediationTask(Context appContext, String taskName, ArrayList<AdInstanceDefinition> availableAdInstances, boolean checkTimeout, int maxRequestCount) {
		context = appContext.getApplicationContext();
		
		tag = "{"+ taskName +"}";
		
		// copy the given list
		adInstances = new ArrayList<AdInstanceDefinition>(availableAdInstances.size());
		adInstances.addAll(availableAdInstances);
		
		// Sorted once here. Later loadAttempts changes affect order only when
		// refreshAdjustedAdInstances re-sorts the adjusted list.
		sortAdInstances(adInstances);
		
		checkLoadingTimeout = checkTimeout;
		
		maxRequests = maxRequestCount;
	}
	
	/**
	 * Re-sorts in place, so an instance whose loadAttempts grew drops behind peers with equal
	 * ecpm. Builds the list first if it is still null.
	 */
	private ArrayList<AdInstanceDefinition> refreshAdjustedAdInstances() {
		synchronized (lock) {
			if (adjustedAdInstances == null) {
				updateAdjustedAdInstances();
			}
			
			// sort by ecpm
			sortAdInstances(adjustedAdInstances);
			
			return adjustedAdInstances;
		}
	}
	
	private ArrayList<AdInstanceDefinition> getAdInstances() {
		return adInstances;
	}
	
	/**
	 * Replaces the list with a new object and drops ecpm <= 0, e.g. ecpms 5, 0, 3 give [5, 3].
	 * Callers already holding the old list keep iterating the old one.
	 */
	void updateAdjustedAdInstances() {
		// Built outside the lock; it records the size before the rebuild.
		StringBuilder aiStringBuilder = null;
		if (LogUtil.alogdEnabled) {
			aiStringBuilder = new StringBuilder("AdjustedAdInstances [");
			aiStringBuilder.append(tag).append("] size ").append(adjustedAdInstances != null?adjustedAdInstances.size() : 0).append(". AdInstance with ecpm-0: ");
		}
		
		synchronized (lock) {
			
			adjustedAdInstances = new ArrayList<AdInstanceDefinition>();
			
			for (AdInstanceDefinition adInstance : getAdInstances()) {
				if(adInstance.getEcpm() > 0) {
					adjustedAdInstances.add(adInstance);
				} else {
					if (LogUtil.alogdEnabled &&aiStringBuilder != null) {
						aiStringBuilder.append(adInstance.tag).append(",");
					}
				}
			}
			
			sortAdInstances(adjustedAdInstances);
		}
		
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("MediationTask", "updateAdjustedAdInstances - " + aiStringBuilder);
		}
	}
	
	/**
	 * Returns the live reference. Callers iterate it without holding lock.
	 */
	ArrayList<AdInstanceDefinition> getAdjustedAdInstances() {
		synchronized (lock) {
			return adjustedAdInstances;
		}
	}


	/**
	 * Touch the first/highest priority ad in a task.
	 * 
	 * @param context - Context
	 */
	synchronized int touch(Context context) {
		// Starts from the first instance of the freshly re-sorted adjusted list.
		return touchAdInstance(context.getApplicationContext(), null);
	}

	/**
	 * Touch the given ad in the task.
	 * 
	 * Loads/requests ads from the ad providers, going through the waterfall.
	 * 
	 * @param context - Context
	 * @param startingAd - from where to touch. null means from the beginning
	 * @return 1 - an ad request is started; 6 - no ad instances; 7 - no ad in the waterfall can request;
	 *         8 - app is not in foreground; 9 - the task can not request ad now
	 */
	synchronized int touchAdInstance(Context context, AdInstanceDefinition startingAd) {
		
		Context appContext = context.getApplicationContext();
		
		boolean logEnabled = LogUtil.alogdEnabled;
		
		
		// check if app is in Foreground? If yes, go on. If not quit the following steps
		if (!BaseAppMetaContext.getInstance(appContext).isAppStarted()) {
			if(logEnabled) {
				LogUtil.logInfo("MediationTask", "------ touch(), QUIT, isAppInForeground is FALSE");
			}
			return 8;
		}
		
		
		// General flow to load ads as waterfall
		ArrayList<AdInstanceDefinition> ads = getAdjustedAdInstances();
		// Must return before ads.get(0) below, which would throw on an empty list.
		if (ads.size() <= 0) {
			if (logEnabled) {
				LogUtil.logInfo("MediationTask", "------ touch, "+ tag +", AdInstances size is 0! Can NOT request ad in this touch......");
			}
			return 6;
		}
		
		
		// canRequestAd calls destroy() on every adjusted instance's interface before counting, so
		// this check has side effects.
		boolean canRequest = canRequestAd(appContext);
		
		if (canRequest) {
			
			boolean found = false;
			
			AdInstanceDefinition startAdInstance = startingAd;
			if (startingAd == null) {
				
				if (logEnabled) {
					LogUtil.logInfo("MediationTask", "------ touch, "+ tag +", Request ad from First Ad");
					printAdInstanceSet(appContext, ads, tag);
				}
				
				// touch from the beginning
				ads = refreshAdjustedAdInstances();
				startAdInstance = ads.get(0);
			} else {
				if (logEnabled) {
					LogUtil.logInfo("MediationTask", "----- touch, "+ tag +", Request ad from Ad ["+ startingAd.tag+"]");
				}
			}
			
			AdInterface ai = null;			
			StringBuilder logSB = null;
			if (logEnabled) {
				logSB = new StringBuilder("Task ").append(this.tag).append(", go through ");
			}
			// The starting instance itself is checked first. getNextAdInstance matches by
			// identity, so a startingAd not in ads is the only one tried.
			do {
				ai = startAdInstance.getAdInterface(appContext);
				
				if (logEnabled && logSB != null) {
					logSB.append("[").append(startAdInstance.tag).append("], AdStatus [")
					.append(ai != null ? ai.getState() : null)
					.append("], canRequest [")
					.append(ai != null ? ai.canRequest() : null)
					.append("], requestCount [").append(ai != null ? ai.getRequestCount() : null)
					.append("], ");
				}
				
				if (ai !=null && ai.canRequest()) {
					found = true;
					break;
				}
				
				startAdInstance = getNextAdInstance(ads, startAdInstance);
				
			} while (startAdInstance != null);
			
			if (found) {
				if (logEnabled) {
					LogUtil.logInfo("MediationTask", logSB + "Get ad [" + ai.getAdTag() +"] to work"
							+ ", isLastInTask [" + isLastAdInstance(startAdInstance, ads) + "]");
				}
				
				if (listener != null) {
					listener.onAdRequesting();
				}

				final AdInterface startAd;
				// An interface that is not in Init is replaced by a fresh one that copies its request
				// count. Otherwise the existing one is reused.
				if(!ai.isStatus(AdInterface.AdState.Init)) {
					startAd = startAdInstance.createAdInterface(appContext);
					startAd.copyRequestCount(ai);
				} else {
					startAd = ai;
				}
				
				//set listener
				startAd.setAdCallback(new TaskAdListener(this, startAdInstance));
				
				//load ad
				ThreadUtil.mainHandler.postDelayed(new TouchTask(this, startAd, appContext), 300);
				
				return 1;
			} else {
				if (logEnabled) {
					LogUtil.logInfo("MediationTask", logSB + ", going to the end of the waterfall, NO ads can request new ad");
				}
				return 7;
			}
				
		} else {
			if (logEnabled) {
				LogUtil.logInfo("MediationTask", "----- touch, "+ tag +", Can NOT request ad in this touch......");
			}
			
			return 9;
		}

	}
	

	/**
	 * See if the specified task can request ad on demand/load ad.
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private boolean canRequestAd(Context context) {
		
		// Allowed only with internet, fewer than maxRequests instances loading, holding or
		// loaded-and-valid, and no instance showing-and-valid.
		boolean logEnabled = LogUtil.alogdEnabled;
		
		if (!NetworkUtil.haveInternet(context)) {
			if (logEnabled) {
				LogUtil.logInfo("MediationTask",  tag +"---------- canRequestAd ---------- NO internet, do NOTHING ---------------");
			}
			return false;
		}
		
		int loadingCount = 0;
		int loadedCount = 0;
		int showingCount = 0;
		int invalidCount = 0;
	
		String logTip = logEnabled ? ("--- canRequestAd() : " + tag) : null;
		
		StringBuilder logSB = logEnabled ? new StringBuilder() : null;
		
		if (getAdjustedAdInstances() != null) {
			
			for (AdInstanceDefinition adInstance : getAdjustedAdInstances()) {
			
				AdInterface adInterface = adInstance.getAdInterface(context);
	
				if (logEnabled && logSB != null) {
					logSB.append("[").append(adInstance.tag).append("](").append(adInterface.getState());
				}
					
				//destroy possibly success AD
				adInterface.destroy();
				
				// The checks are independent, so one instance can count as both loading and
				// loaded.
				if (adInterface.isLoading() || adInterface.getState() == AdState.Loading) {
					loadingCount++;
					
					if (logEnabled && logSB != null) {
						logSB.append(", LOADING");
					}
				}
				
				if (adInterface.isLoaded()) {
					if (adInterface.isAdValid()) {
						loadedCount++;
					} else {
						invalidCount++;
					}
					
					if (logEnabled && logSB != null) {
						logSB.append(", LOADED").append(adInterface.isAdValid() ? "_Valid" : "_Invalid");
					}
				} 

				if (adInterface.getState() == AdState.Showing) {
					//Is loaded, but we consider it not as loaded
					if (adInterface.isAdValid()) {
						showingCount++;
					} else {
						invalidCount++;
					}
	
					if (logEnabled && logSB != null) {
						logSB.append(", SHOWING").append(adInterface.isAdValid() ? "_Valid" : "_Invalid");
					}
				}
				
				if (logEnabled && logSB != null) {
					logSB.append("), ");
				}
			
			}
		}
		
		// With maxRequests 1, a single loading instance gives 1 < 1, which is false, so no new
		// request.
		boolean canRequest = (loadingCount + loadedCount) < maxRequests && showingCount < 1;
	
		if(logEnabled) {
			LogUtil.logInfo("MediationTask", logTip + ". To Request - " + (Boolean.valueOf(canRequest).toString().toUpperCase())
					+ ". Loading-" + loadingCount +", Loaded-" + loadedCount + ", Showing-" + showingCount + ", Invalid-" + invalidCount + ".\n" + logSB);
			
		}
		
	
		return canRequest;
	}
	
	/**
	 * Callback when ad is shown
	 * @param showAd - AdInterface
	 */
	private void onAdShown(AdInterface showAd) {
		
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("MediationTask", "onAdShown, ["+ showAd.getAdTag() +"]"
				+ ", showAd.isAdmobAd [" + showAd.isAdmobAd() + "]");
		}  

		clearAdmobAdRequestCount(showAd);
		
	}

	/**
	 * Returns the element after startingAd, matched by identity. For [A, B, C], B gives C. C, an
	 * absent ad or null gives null.
	 */
	AdInstanceDefinition getNextAdInstance(ArrayList<AdInstanceDefinition> adInstances,
			AdInstanceDefinition startingAd) {
		
		// skip up to and including the starting ad
		Iterator<AdInstanceDefinition> iterator = adInstances.iterator();
		// The loop body is empty; the condition itself advances the iterator past startingAd.
		while (iterator.hasNext() && iterator.next() != startingAd) {
		}
		
		return iterator.hasNext() ? iterator.next() : null;
		
	}
	
	/**
	 * See if the specified ad is the last one in this task's adInstances.
	 * 
	 * @param theAd
	 * @return true - yes; false - no
	 *
	 */
	boolean isLastAdInstance(AdInstanceDefinition theAd, ArrayList<AdInstanceDefinition> adInstances) {
		// Compares by identity with the last element. A null list falls back to the adjusted list,
		// and an empty one gives false.
		boolean result = false;
		
		if (null == adInstances){
			adInstances = getAdjustedAdInstances();
		}
		
		if (adInstances != null && adInstances.size() > 0) {
			if (theAd == adInstances.get(adInstances.size()-1)){
				result = true;
			}
		} else {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationTask", "isTheLastOne - ads is NULL, or size = 0");
			}
		}
		
		return result;
		
	}
	
	/**
	 * @param adInterface
	 */
	private void clearAdmobAdRequestCount(AdInterface adInterface) {

		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("MediationTask", "clearAdmobAdRequestCount"
					+ ", ["+ adInterface.getAdTag() +"]"
					+ ", showAd.isAdmobAd [" + adInterface.isAdmobAd() + "]");
		}  

		// Only when the given interface is an AdMob ad. It then clears the request count of every
		// adjusted instance whose interface is an AdMob ad.
		if (adInterface.isAdmobAd()) {
			
			for (AdInstanceDefinition adInstanceDefinition : getAdjustedAdInstances()) {
				AdInterface ai = adInstanceDefinition.getAdInterface(context);
				
				if (null != ai) {
					if (ai.isAdmobAd()) {
						ai.resetRequestCount();
					}
				}
			}
		}
	}
    
    /**
     * Set the mediation-task listener
     * @param taskListener
     */
    void setListener(MediationTaskListener taskListener) {
        listener = taskListener;
    }
    
	
	/**
	 * Codes 1 to 7 match the mediationTaskStatus values used by RewardedVideoMediator.
	 */
	static String getStateName(int state) {
		String stateName;
			
		if (state == 1) {
			stateName = "Init";
		} else  if (state == 2) {
			stateName = "Loading";
		} else if (state == 3) {
			stateName = "Loaded";
		} else if (state == 4) {
			stateName = "HoldingForNextWholeTouch";
		} else if (state == 5) {
			stateName = "NoFill";
		} else if (state == 6) {
			stateName = "Clicked";
		} else if (state == 7) {
			stateName = "Closed";
		} else {
			stateName = "NO Matched-" + state;
		}
		
		return stateName;
	}
	
	public static void sortAdInstances(ArrayList<AdInstanceDefinition> array) {
		// Sorts in place; the list must not be null.
		Collections.sort(array, new AdInstanceComparator());
	}

	/**
	 * If the ad is still Loading or Init after the delay, this touches the instance after
	 * adInstance. Any result other than 1 is reported as no fill.
	 */
	private class LoadingTimeoutCheck implements Runnable {
		
		AdInstanceDefinition adInstance;
		AdInterface ad;
		
		
		LoadingTimeoutCheck(AdInstanceDefinition requestedInstance, AdInterface requestedAd) {
			adInstance = requestedInstance;
			ad = requestedAd;
		}
		
		
		@Override
		public void run() {
			boolean logEnabled = LogUtil.alogdEnabled;
			String adInfoStatus = logEnabled?(ad != null ? "[" + ad.getAdTag() + "], " + ad.getState() : "ad is NULL"):"";
			if(logEnabled) {
				// Must match the 10-second delay used in onAdRequestedEvent.
				LogUtil.logInfo("CheckAdLoadingTask", "passed " + 10 + " seconds, now to check ad status: " + adInfoStatus);
			}
			
			// timed out: move on to the next ad (which did not show or load)
			if (ad != null && (ad.getState() == AdState.Loading || ad.getState() == AdState.Init)) {
				if(logEnabled) {
					LogUtil.logInfo("CheckAdLoadingTask", "<<<<<<<<<<<<<<<-Setting [" + ad.getAdTag() + "] to TimeOut!->>>>>>>>>>>>>>");
				}
				
				if (logEnabled) {
					LogUtil.logInfo("CheckAdLoadingTask", "Load ad ((( TIME OUT ))) --- ["
							+ ad.getAdTag() 
							+ "], find the next one in this ad-chain to work.");
				}
				
				// When adInstance is last, the next instance is null, and touchAdInstance then
				// restarts from the top.
				if (1 == touchAdInstance(context, getNextAdInstance(getAdjustedAdInstances(), adInstance))) {
					//Finished when touched
				} else {
					if (listener != null) {
						listener.onMediationTaskNoFill(context);
					}
				}
			}
		}
	}

	
	class TaskAdListener implements AdTaskListener {
		MediationTask task;
		AdInstanceDefinition adInstance;
		
		TaskAdListener(MediationTask owner, AdInstanceDefinition startInstance) {
			task = owner;
			adInstance = startInstance;
		}
		
		@Override
		public MediationTask getTask() {
			return task;
		}

		@Override
		public void onAdNoFillEvent(AdInterface failedAd, String errorReason) {
			postAdFailureEvent(failedAd, errorReason, "onAdFailedNoFill");
		}

		@Override
		public void onAdLoadFailedEvent(AdInterface failedAd, String errorReason) {
			postAdFailureEvent(failedAd, errorReason, "onAdFailedToLoad");
		}

		@Override
		public void onAdRequestedEvent(AdInterface requestedAd) {
			if (checkLoadingTimeout) {
				LoadingTimeoutCheck timeoutCheck = new LoadingTimeoutCheck(adInstance,
						requestedAd);
				ThreadUtil.schedule(timeoutCheck, 10, TimeUnit.SECONDS, "MediationAdListenerImpl.onAdRequest");
			}
		}

		@Override
		public void onAdOpenedEvent(AdInterface openedAd) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationAdListener", "onAdOpened, ["+ openedAd.getAdTag() +"], to addShowCount for it");
			}
			
			//Increase load attempts, so that when choose the adInstance to load next time, this one's lower priority
			adInstance.incrementLoadAttempts();
			
			onAdShown(openedAd);
		}
		
		private void postAdFailureEvent(AdInterface failedAd, String errorReason, String event) {
			// Posted so the waterfall continues on the main thread after the callback returns.
			AdListenerFailureTask failureTask = new AdListenerFailureTask(this, event, failedAd, errorReason);
			ThreadUtil.mainHandler.post(failureTask);
		}

		@Override
		public void onAdClosedEvent(AdInterface ai) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationAdListener", "onAdClosed, [" + ai.getAdTag() + "]");
			}
			
			if (listener != null) {
				listener.onAdClosed(ai);
			}
		}

		@Override
		public void onAdLoadedEvent(AdInterface ai) {
			if (LogUtil.alogfEnabled) {
				LogUtil.logInfo("MediationAdListener", "onAdLoaded, ------ [" + ai.getAdTag() + "] -------");
			}
			
			if (listener != null) {
				listener.onAdLoaded(ai);
			}
		}

		@Override
		public void onAdShowFailedEvent(final AdInterface ai, String errorReason) {
			clearAdmobAdRequestCount(ai);
			
			// After a show failure, the whole waterfall is touched again from the top.
			AdShowFailedTask failedTask = new AdShowFailedTask(this);
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("MediationAdListener", "onAdFailedToShow, ------ [" + ai.getAdTag() + "]");
			}
			ThreadUtil.mainHandler.post(failedTask);
		}

		@Override
		public void onAdClickedEvent(AdInterface ai) {
			if (listener != null) {
				listener.onAdClicked(ai);
			}
		}
	}
	
	/**
	 * Print the AdInstance set for the task- to see the status, ecpm, etc. of them
	 * 
	 * @param context 
	 * @param ads - Input
	 * @param taskName - What task do I log for?
	 */
	private static void printAdInstanceSet(Context context, ArrayList<AdInstanceDefinition> ads, String taskName) {
		if(LogUtil.alogdEnabled) {
			context = context.getApplicationContext();
			
			try {
	
				StringBuilder logSB = new StringBuilder();
				int count = 0;
				for (AdInstanceDefinition ad : ads) {
					boolean loaded = ad.getAdInterface(context).isLoaded();
					boolean valid = ad.getAdInterface(context).isAdValid();
						
					// Two instances per log line.
					if (count > 0 && count % 2 == 0) {
						logSB.append("\n");
					}
					
					logSB.append("[").append(ad.tag).append("]").append("(")
					.append("STS_").append(ad.getAdInterface(context).getState())
					.append(", ")
					.append(loaded).append(", ")
					.append(valid).append(") ")
					.append("E-").append(ad.getEcpm())	
					.append(", S-").append(ad.loadAttempts).append(", ")
					;
					
					count++;
				}
				
				LogUtil.logInfo("MediationTask", "printAdInstanceSet().  Log the AdInstance set "
						+ taskName + ": --\n" + logSB);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Comparator
	 *	
	 */
	private static class AdInstanceComparator implements Comparator<AdInstanceDefinition> {

		/**
		 * Compare two ads from the highest ecpm to the lowest.
		 * When ecpm are equal, the one with fewer load attempts comes first.
		 */
		@Override
		public int compare(AdInstanceDefinition oneAd, AdInstanceDefinition anotherAd) {
			// Example: ecpm 5 against 3 gives 3 - 5 = -2, so the 5 comes first. Both ecpm and
			// loadAttempts differences must fit in an int.
			if (anotherAd.getEcpm() - oneAd.getEcpm() == 0) {
				return oneAd.loadAttempts - anotherAd.loadAttempts;
			} else {
				return anotherAd.getEcpm() - oneAd.getEcpm();
			}
		}
		
	}

	

}
