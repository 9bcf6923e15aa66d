/*
 * Gates Audience Network SDK initialization for the whole process and creates the banner,
 * interstitial and rewarded wrappers, each bound to the application context. initialize checks the
 * API level and the SDK's own initialized flag before calling initializeSdk. initializeSdk starts
 * asynchronous initialization with this object as listener and marks the state as pending.
 * onInitialized records success or failure when the SDK answers. The wrappers' createAd calls
 * isInitialized, which reports ready only after success and starts initialization again when it
 * has failed or was never started; these three methods are synchronized on the singleton and share
 * initState.
 */
package ads.facebook.adapter;

import android.content.Context;
import android.os.Build;

import ad.banner.BannerAd;
import ads.adapter.FacebookANAdapter;
import ads.interstitial.InterstitialAdInterface;
import app.ad.meta.AppMetaDataHandler;
import app.ads.mediation.AdInstanceDefinition;
import app.util.LogUtil;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdapter implements FacebookANAdapter, AudienceNetworkAds.InitListener {
	/**
	 * Created on the first getInstance call and reused afterward.
	 */
	private static FacebookAdapter instance;
	private static String TAG = "FacebookAdapterImpl";

	/**
	 * Moves from NotCall or Fail to Calling in initializeSdk, then from Calling to Success or Fail
	 * in onInitialized.
	 */
	private int initState = Init_State_NotCall;
	private final static int Init_State_NotCall = 0;
	private final static int Init_State_Success = 1;
	private final static int Init_State_Fail = 2;
	private final static int Init_State_Calling = 3; // avoid init multiple times.

	public static FacebookAdapter getInstance() {
		if (instance == null) {
			instance = new FacebookAdapter();
		}
		return instance;
	}

	private FacebookAdapter() {
	}

	/**
	 * Synchronized with onInitialized and isInitialized so state reads and writes don't
	 * interleave. While a call is pending, repeat requests return without starting another.
	 */
	private synchronized void initializeSdk(Context context) {
		if (initState == Init_State_Calling) {
			if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "doInitializeWork() .. mInitState is Init_State_Calling, do nothing & return.");
			return;
		}

		 // The result arrives later through onInitialized because this adapter is passed as the
		 // init listener.
		 AudienceNetworkAds
		 .buildInitSettings(context)
		 .withInitListener(this)
		 .initialize();

		// Marking the call pending makes later calls return at the Calling check until
		// onInitialized replaces the state.
		initState = Init_State_Calling;

		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "doInitializeWork() .. to call AudienceNetworkAds.initialize() ");
	}

	@Override
	public boolean isEnabled() {
		// Devices below API 15 report disabled, so initialize does nothing on them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return false;
		}
		return true;
	}

	@Override
	public InterstitialAdInterface createInterstitialAd(Context context,
			AdInstanceDefinition adRequest) {
		return new FacebookInterstitialAd(context.getApplicationContext(), adRequest);
	}

	@Override
	public InterstitialAdInterface createRewardedAd(Context context,
			AdInstanceDefinition adRequest) {
		return new FacebookRewardedVideoAd(context.getApplicationContext(), adRequest);
	}

	@Override
	public synchronized void onInitialized(AudienceNetworkAds.InitResult result) {
		if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "onInitialized, result - " + result.getMessage());
		if (result.isSuccess()) {
			initState = Init_State_Success;
		} else {
			initState = Init_State_Fail;
		}

	}

	@Override
	public void initialize(Context context) {
		Context appContext = context.getApplicationContext();

		if (!isEnabled()) {
			LogUtil.logInfo(TAG, "init(), API level < 15, not init.");
			return;
		}

		boolean isInitNeeded = false;

		// When the SDK already reports initialized, initState is not touched here, so it stays
		// NotCall and the first isInitialized call runs initializeSdk.
		if (!AudienceNetworkAds.isInitialized(appContext)) {
			isInitNeeded = true;
			if (LogUtil.alogfEnabled) LogUtil.logDebug(TAG, "init()...");
		}

		if (isInitNeeded) {
			initializeSdk(appContext);
		}

	}

	@Override
	public BannerAd createBannerAd(Context context,
			AdInstanceDefinition adRequest) {
		return new FacebookBannerAd(context.getApplicationContext(), adRequest);
	}

	synchronized boolean isInitialized(Context context) {
		if (LogUtil.alogdEnabled) {
			String stateName = null;
			if (initState == Init_State_Success) stateName="Init_State_Success";
			else if (initState == Init_State_Calling) stateName="Init_State_Calling";
			else if (initState == Init_State_Fail) stateName="Init_State_Fail";
			else if (initState == Init_State_NotCall) stateName="Init_State_NotCall";
			LogUtil.logInfo(TAG, "isInitialized() .. mInitState - " + stateName);
		}

		// Example: after a failed result, the next createAd sees Fail, restarts initialization and
		// gets false; later calls see Calling and get false until the result arrives.
		if (initState == Init_State_Success) return true;
		else if (initState == Init_State_Calling) return false;
		else if (initState == Init_State_Fail || initState == Init_State_NotCall) {
			// not initialized yet or failed before: start (again) and report not ready
			this.initializeSdk(context);
			return false;
		}

		// Reached only for a state outside the four constants.
		return false;
	}

	/**
	 * Sets the SDK's child-directed flag from the app metadata's isCdrDrt value; the ad wrappers
	 * call it before creating or loading an ad.
	 */
	void applyChildDirected(Context context) {
		if (AppMetaDataHandler.getMeta(context
				.getApplicationContext()).isCdrDrt) {

			AdSettings.setIsChildDirected(true);

		} else {
			AdSettings.setIsChildDirected(false);
		}
	}

}
