/*
 * App-wide singleton base class. The concrete subclass is loaded by reflection and supplies ad
 * definitions, adapters and startup tasks. From those definitions it lazily builds the banner,
 * interstitial and rewarded-video mediators, plus several managers, and pushes config changes to
 * the mediators. Once registered, it tracks the foreground activity through lifecycle callbacks.
 * It also keeps the largest screen size seen and runs registered meta tasks against an activity.
 */
package app.ad.meta;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.ConsentManager;
import ads.adapter.UnityAdsAdapter;
import ads.adapter.AdProvider;
import ads.adapter.OguryAdapter;
import ads.adapter.ChartboostAdapter;
import ads.adapter.FacebookANAdapter;
import ads.adapter.PollfishAdapter;
import ads.adapter.AppodealAdapter;
import ads.interstitial.InterstitialAdsManager;
import app.ads.mediation.AdInstanceDefinition;
import app.ads.mediation.BannerAdsMediator;
import app.ads.mediation.InterstitialAdsMediator;
import app.ads.mediation.RewardedVideoMediator;
import ad.banner.BannerAd;
import ad.banner.BannerAdManager;
import app.core.task.HeavyTaskManager;
import app.promo.model.PromoWeightCalculator;
import app.util.LogUtil;
import app.util.MiscUtil;

import com.mimetra.savegame.SaveGameMarker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseAppMetaContext {

	private int spareCounter = 0; // unused
	private int unusedCount;

	/**
	 * Largest screen width seen, in dp; 0 until updateScreenSize first runs.
	 */
	private int maxScreenWidthDp = 0;

	private InterstitialAdsManager interstitialAdsManager;
	private BannerAdManager bannerAdManager;

	private HeavyTaskManager heavyTaskManager;

	private BannerAdsMediator bannerAdsMediator;
	private InterstitialAdsMediator interstitialAdsMediator;
	private RewardedVideoMediator rewardedVideoMediator;

	private String currentActivityName;

	private CurrentActivityTracker activityTracker;

	private ConsentManager consentManager;

	/**
	 * Filled through BaseAppMetaTask; the set is created in getInstance after onAppCreate returns.
	 */
	HashSet<BaseAppMetaTask> appMetaTasks;

	private static BaseAppMetaContext instance;

	private boolean initialized = false;

	/**
	 * Runs onInitialize once. The flag is set only after it returns, so an onInitialize that
	 * throws is tried again on the next call.
	 */
	final void ensureInitialized(Context ctx) {
		if (initialized) return;
		onInitialize(ctx);
		initialized = true;
	}

	/**
	 * The first call builds the subclass and runs onAppCreate before appMetaTasks and
	 * activityTracker are assigned. Code reached from onCreateAppMeta therefore cannot add tasks
	 * or ask for the current activity yet.
	 */
	public static BaseAppMetaContext getInstance(Context context) {
		final Context ctx = context.getApplicationContext();

		if (instance == null) {
			instance = createAppMetaContext(ctx);
			instance.onAppCreate(ctx);

			instance.appMetaTasks = new HashSet<>();
			instance.activityTracker = new CurrentActivityTracker();
		}

		return instance;
	}

	/**
	 * The subclass must be named AppMetaContext at the root of the app's package and have a public
	 * no-argument constructor; package x.y loads x.y.AppMetaContext. Any lookup or construction
	 * failure becomes an IllegalStateException.
	 */
	private static BaseAppMetaContext createAppMetaContext(Context ctx) {
		String metaContextClassName = ctx.getPackageName() + ".AppMetaContext";
		try {
			LogUtil.logInfo("BaseAppMetaContext", "AppMetaContext (app_meta_context), class name - [" + metaContextClassName + "]");
			Class provClass = Class.forName(metaContextClassName);
			return (BaseAppMetaContext) provClass.newInstance();

		} catch (ClassNotFoundException e) {
			LogUtil.logError("BaseAppMetaContext", "ClassNotFound - " + e.getMessage());
			throw new IllegalStateException(e.getMessage());

		} catch (InstantiationException e) {
			LogUtil.logError("BaseAppMetaContext", "InstantiationException - " + e.getMessage());
			throw new IllegalStateException(e.getMessage());

		} catch (IllegalAccessException e) {
			LogUtil.logError("BaseAppMetaContext", "IllegalAccessException - " + e.getMessage());
			throw new IllegalStateException(e.getMessage());
		}
	}

	protected abstract void onInitialize(Context ctx);

	protected void onAppCreate(Context cxt) {
		onCreateAppMeta(cxt);

		LogUtil.logInfo("BaseAppMetaContext", "BaseAppMetaContext.onCreate()");
		MiscUtil.countHardOpen(cxt);
	}

	protected abstract void onCreateAppMeta(Context ctx);

    /**
     * Each mediator gets only the non-null, valid definitions, read from the subclass once when
     * the mediator is created.
     */
    private BannerAdsMediator createBannerAdsMediator(Context ctx) {
		return new BannerAdsMediator(ctx, filterValid(getBannerDefinitions()));
	}

    private InterstitialAdsMediator createInterstitialAdsMediator(Context ctx) {
		return new InterstitialAdsMediator(ctx, filterValid(getInterstitialDefinitions()));
	}

    private RewardedVideoMediator createRewardedVideoMediator(Context ctx) {
		return new RewardedVideoMediator(ctx, filterValid(getRewardedVideoDefinitions(ctx)));
	}

	/**
	 * Compares simple class names case-insensitively, so any instance of the recorded class
	 * matches.
	 */
	public boolean isCurrentActivity(Activity act) {
		boolean result = false;

		if (act != null && currentActivityName != null && currentActivityName.equalsIgnoreCase(act.getClass().getSimpleName())) {
			result = true;
		}
		return result;
	}

	/**
	 * The tracker updates only after this is called; until then getCurrentActivity returns null.
	 */
	public void registerLifecycle(Activity act) {
		Application app = act.getApplication();
		ProcessLifecycleOwner.get(); // follows the activities from app start on, for isAppStarted

		if (app != null) {
			app.registerActivityLifecycleCallbacks(activityTracker);
		}
	}

	/**
	 * Created on first use and then kept; applyAdInstanceChanges may be the one that creates it.
	 */
	public final BannerAdsMediator getBannerAdsMediator(Context ctx) {
		if (bannerAdsMediator == null) {
			bannerAdsMediator = createBannerAdsMediator(ctx);
		}

		return bannerAdsMediator;
	}

	public final InterstitialAdsMediator getInterstitialAdsMediator(Context ctx) {
		if (interstitialAdsMediator == null) {
			interstitialAdsMediator = createInterstitialAdsMediator(ctx);
		}

		return interstitialAdsMediator;
	}

    public final BannerAdManager getBannerAdManager() {
        if (bannerAdManager == null) {
            bannerAdManager = new BannerAdManager();
        }

        return bannerAdManager;
    }

	public final RewardedVideoMediator getRewardedVideoMediator(Context ctx) {
		if (rewardedVideoMediator == null) {
			rewardedVideoMediator = createRewardedVideoMediator(ctx);
		}

		return rewardedVideoMediator;
	}

	public final InterstitialAdsManager getTrackerManager() {
		if (interstitialAdsManager == null) {
			interstitialAdsManager = new InterstitialAdsManager();
		}

		return interstitialAdsManager;
	}

	/**
	 * Never returns null; a null array gives an empty list.
	 */
	ArrayList<AdInstanceDefinition> filterValid(AdInstanceDefinition[] adDefs) {
		ArrayList<AdInstanceDefinition> filtered = new ArrayList<>();

		if (adDefs != null) {
			for (AdInstanceDefinition definition : adDefs) {
				if (definition != null && definition.isValid()) {
					filtered.add(definition);
				}
			}
		}

		return filtered;
	}

	/**
	 * Rebuilds the filtered remote list on every call, so each lookup sees the subclass's current
	 * definitions.
	 */
	AdInstanceDefinition findAdDefinition(String tag) {

		ArrayList<AdInstanceDefinition> remoteAdDefs = filterValid(getRemoteDefinitions());
		if (remoteAdDefs != null && remoteAdDefs.size() > 0) {
			for (AdInstanceDefinition definition : remoteAdDefs) {
				if (definition.tag.equalsIgnoreCase(tag)) {
					return definition;
				}
			}
		}

		return null;
	}

	/**
	 * HashSet order, so tasks run in no fixed order. A task that adds or removes tasks during this
	 * loop makes the iterator throw ConcurrentModificationException.
	 */
	void runAppMetaTasks(Activity act) {
		if (LogUtil.alogdEnabled) LogUtil.logInfoDefault("BaseAppMetaContext", "runAppMetaTasks, start running tasks ... " + appMetaTasks.size());

		for (Iterator<BaseAppMetaTask> it = appMetaTasks.iterator(); it.hasNext();) {
			BaseAppMetaTask task = it.next();
			task.execute(act);
		}
	}

	/**
	 * Returns null when no activity is tracked or the tracked one is finishing.
	 */
	public Activity getCurrentActivity() {
		if (activityTracker.currentActivity == null || activityTracker.currentActivity.isFinishing()) {
			return null;
		}

		return activityTracker.currentActivity;
	}

	public HeavyTaskManager getHeavyTaskManager() {
		if (heavyTaskManager == null) {
			heavyTaskManager = new HeavyTaskManager();
		}

		return heavyTaskManager;
	}

	public final ConsentManager getConsentManager() {
		if (consentManager == null) consentManager = new ConsentManager();
		return consentManager;
	}

	public boolean isAppStarted() {
		return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
	}

	public final boolean isUnityAdEnabled(Context ctx) {
		return createUnityAdsAdapter(ctx) != null && createUnityAdsAdapter(ctx).isEnabled();
	}

	public final boolean isFanAdEnabled() {
		return getFanAdapter() != null && getFanAdapter().isEnabled();
	}

	/**
	 * Checks only presence. The base returns null, so this is false unless a subclass supplies an
	 * adapter.
	 */
	public final boolean isAdmobEnabled() {
		return getAdmobAdapter() != null;
	}

	public final boolean isOguryEnabled() {
		return getOguryAdapter() != null && getOguryAdapter().isEnabled();
	}

	public abstract FacebookANAdapter getFanAdapter();

	public int getMaxWidthDp() {
		return maxScreenWidthDp;
	}

	public AdProvider getAdmobAdapter() {
		return null;
	}

	/**
	 * Creates any missing mediator first, so a change reaches all three even if none has been
	 * requested yet; the order is interstitial, rewarded video, then banner.
	 */
	void applyAdInstanceChanges(Context ctx, String name) {
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("BaseAppMetaContext", "applyAdInstanceDefinitionsChanges, debugTag [" + name + "]");

		if (interstitialAdsMediator == null)
			interstitialAdsMediator = createInterstitialAdsMediator(ctx);
		interstitialAdsMediator.applyChanges(name);

		if (rewardedVideoMediator == null)
			rewardedVideoMediator = createRewardedVideoMediator(ctx);
		rewardedVideoMediator.applyAdInstanceDefinitionsChanges(name);

		if (bannerAdsMediator == null) bannerAdsMediator = createBannerAdsMediator(ctx);
		bannerAdsMediator.applyDefinitionChanges(name);
	}

	/**
	 * Unknown states keep their number, so 7 gives "NotDefined_7".
	 */
	public String describeBannerSizeState(int state) {
		if (state == 1) return "NotCheck";
		else if (state == 2) return "Valid";
		else if (state == 3) return "Invalid";
		else return "NotDefined_" + state;
	}

	void setCurrentActivityName(Activity act) {
		currentActivityName = act != null ? act.getClass().getSimpleName() : null;
	}

	///////////////////
	// Screen-Width //
	///////////////////

	private int screenWidth = 0;
	private int screenHeight = 0;

	public int getScreenWidth() { return screenWidth; }

	/**
	 * Stored width and height only grow, keeping the largest pixel sizes seen. maxScreenWidthDp is
	 * recomputed from the stored width when the width grew or nothing is stored yet; for example,
	 * 1080 px at density 2.625 gives 411 dp.
	 */
	void updateScreenSize(Activity act, String debugTag) {
		Display display = act.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int xPixels = displayMetrics.widthPixels;
		int yPixels = displayMetrics.heightPixels;

		int opt = 0;

		if (screenWidth < xPixels) {
			screenWidth = xPixels;
			opt = 1;
		}

		if (screenHeight < yPixels) {
			screenHeight = yPixels;
			opt |= 2;
		}

		float density = displayMetrics.density;
		// Current width in dp, used only in the log line.
		int orgWidth = (int) (xPixels / density);

		if ((opt & 1) == 1 || maxScreenWidthDp == 0) {
			maxScreenWidthDp = (int) (screenWidth / density);
		}

		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("BaseAppMetaContext",
					String.format("setCurrentScreenSize(), Activity [%s], debugTag[%s], widthPixels [%s], heightPixels [%s], density [%s], width [%s], maxWidth[%s]",
				act.getClass().getSimpleName(),
				debugTag,
				xPixels,
				yPixels,
				density,
				orgWidth,
				maxScreenWidthDp));

	}

	public SaveGameMarker getSaveGameHelper() {
		return null;
	}

	/**
	 * Holds the last activity that was created, started or resumed. A stop clears it only for that
	 * same activity. When A opens B, B starts and resumes before A stops, so A's stop leaves B in
	 * place.
	 */
	static private class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

		private Activity currentActivity;

		@Override
		public void onActivityStarted(Activity act) {
			currentActivity = act;
		}

		@Override
		public void onActivityStopped(Activity act) {
			if (act.equals(currentActivity)) {
				currentActivity = null;
			}
		}

		@Override
		public void onActivityCreated(Activity active, Bundle savedInstanceState) {
			currentActivity = active;
		}

		@Override
		public void onActivityDestroyed(Activity active) {
		}

		@Override
		public void onActivityPaused(Activity active) {
		}

		@Override
		public void onActivityResumed(Activity active) {
			currentActivity = active;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}

	protected abstract AppMetaDataBase createMetaStore();

	protected abstract AdInstanceDefinition[] getBannerDefinitions();

	protected abstract AdInstanceDefinition[] getInterstitialDefinitions();

	protected abstract AdInstanceDefinition[] getRewardedVideoDefinitions(Context ctx);

	protected abstract AdInstanceDefinition[] getRemoteDefinitions();

	public abstract OguryAdapter getOguryAdapter();

	public abstract UnityAdsAdapter createUnityAdsAdapter(Context cxt);

	public abstract PromoWeightCalculator createPromoWeightCalculator(Context cxt);

	public abstract ChartboostAdapter getChartboostAdapter();

	public abstract Runnable[] createStartupTasks(Context cxt);

	boolean usesBannerAdManager() {
		return true;
	}

	public String getPrivacyPolicyUrl() {
		return null;
	}

    public boolean isReady(Context ctx) { return true; }

	public boolean shouldQueueAdRequests(Context ctx) {
		return false;
	}

	public boolean shouldCheckBannerAdSize() {
		return false;
	}

	public boolean usesSaveGame() {
		return false;
	}

	public AppodealAdapter getAppodealAdapter() { return null; }

	public PollfishAdapter getPollfishAdapter() { return null; }

	/**
	 * The default result is 1, which describeBannerSizeState names "NotCheck".
	 */
	public int checkBannerAdSize(Context cxt, BannerAd banner) {
		return 1;
	}

	public HeavyTaskManager.PriorityMapper getPriorityMapper() { return null; }
}
