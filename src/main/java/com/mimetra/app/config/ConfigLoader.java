/*
 * Fetches the app's remote JSON configuration, stores the ad, house-ad, promo-app and notification
 * settings it contains through ConfigManager, and keeps a local copy of it. startWorkOnAppConfig
 * throttles requests, loadRemoteConfig tries a primary address and then a backup one, and each
 * HTTP result is handed to a new thread that runs remoteLoadGood or remoteLoadBad. The good path
 * validates the JSON, applies the ad settings, rewrites the local file and downloads promo images.
 * The bad path reuses the stored file for the ad waterfall and the promo images. All members are
 * static, and the only state shared between calls is the last-load timestamp.
 */
package com.mimetra.app.config;

import android.content.Context;

import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.mediation.AdInstanceDefinition;
import com.mimetra.ad.mediation.InterstitialAdsMediator;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

	static final String TAG = "AppConfig.ConfigLoader";
	
	/**
	 * Together with CV_Finish_Value and Config_Validation, checkValid requires the object under
	 * "config.validation" to have "finish" equal to "real_finish"; any other value rejects the
	 * whole remote config.
	 */
	public static final String CV_Finish = "finish";		// config validation row work. Key name of field "finish".
	public static final String CV_Finish_Value = "real_finish";	// Valid value of "finish".
	
	// Local App Config File Name.
	private static final String Local_App_Config_Json_File_Name = "appconfig.json";
	
	// Ad Mediation Config File Name
	private static final String Local_Ad_Mediation_Json_File_Name = "ad_mediation.json";
	
	// Config Validation
	public static final String Config_Validation = "config.validation";
	
	// Promo App.
	// Promo App is the configuration item for single special promotion app.
	// Promo App Array is the configuration item for a list of promotion apps.
	public static final String Promo_Type_App = "promo.app";																					// For promotion of ONE special app.
	public static final String Promo_Type_App_Array = "promo.app.array";																		// For promotion of one special application, or an array of applications.
	
	public static final String TAG_PUBLISHER_ID = "section_id";
	public static final String TAG_PUBLISHER_ID_NEW_1 = "section_id_new_1";
	/**
	 * Prefix of interstitial keys that carry a version range, e.g. "InRage__100-200"; getIdInRage
	 * parses the part after "__" as inclusive lower and upper version codes.
	 */
	public static final String TAG_PUBLISHER_ID_In_Rage = "InRage__";
	public static final String TAG_PUBLISHER_ENABLE = "enable";
	public static final String TAG_AutoShow = "autoshow";
	
	// Top Apps to notify, default list.
	public static final String Tag_Top_Apps_To_Notify = "top.apps.to.notify";

	public static final String Remote_App_Config_Postfix = ".json";

	/**
	 * Time in milliseconds of the last accepted load request; it starts at 0, so the first call
	 * always passes timeToLoadNext.
	 */
	private static long lastLoadConfigTime = 0;
	/**
	 * Minimum gap in milliseconds between accepted load requests, i.e. six seconds.
	 */
	private static final long LoadConfigTimeThreshold = 6000;
	
	/**
	 * The constructor is private, so the class is only reached through its static methods.
	 */
	private ConfigLoader(Context applicationContext) {
		super();
	}
	
	public static void startWorkOnAppConfig(final BaseApplication application) {
		final Context context = application.getApplicationContext();
		// The timestamp is set before the request starts, so a second call within six seconds is
		// ignored even if this load later fails.
		if(timeToLoadNext()) {
			lastLoadConfigTime = System.currentTimeMillis();
			ALog.i(TAG, "Check passed-time since last loading remote-config, OK. -- Start loading remote config...");
			try {
				// Only exceptions thrown while building or sending the request are caught here;
				// network errors arrive later through the response handlers.
				loadRemoteConfig(application);
			} catch (Exception e) {
				e.printStackTrace();
				ALog.e(TAG, e.getMessage());
			}
		}
	}
	
	private static final String SERVER_URL_My_Website = "https://appconfig.example/appdata/";
	private static final String SERVER_URL_My_Website_Amazon_App = "https://appconfig.example/appdata/amazon/";
	private static final String SERVER_URL_Storage_Service = "https://s3.amazonaws.com/example-bucket/appdata/";
	private static final String SERVER_URL_Storage_Service_Amazon_App = "https://s3.amazonaws.com/example-bucket/appdata/amazon/";
	
	private static void loadRemoteConfig(final BaseApplication application) {
		final Context context = application.getApplicationContext();
		
		String urlMyWebsite = SERVER_URL_My_Website;
		String urlStorageService = SERVER_URL_Storage_Service;
		
		// When isAmazonApp() is true, both the primary and the backup bases switch to their
		// alternate directories.
		if(ApplicationMetaInfo.isAmazonApp()) {
			urlMyWebsite = SERVER_URL_My_Website_Amazon_App;
			urlStorageService = SERVER_URL_Storage_Service_Amazon_App;
		}
		
		// Example: with package name com.example.app, the primary address is the chosen base
		// followed by "com.example.app.json", and the backup uses the storage base with the same
		// suffix.
		final String url = urlMyWebsite + context.getPackageName() + Remote_App_Config_Postfix;
		final String backupUrl = urlStorageService + context.getPackageName() + Remote_App_Config_Postfix;
		
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			// The backup request is made only from the primary's onFailure, so at most two
			// requests run in sequence, and remoteLoadBad runs only when both fail.
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					// A successful response from either address takes the same path; the url
					// argument only feeds the log.
					asyncExecuteOnSuccess(application, response, url);
				}
				
				@Override
				public void onFailure(Throwable error, String msg) {
					ALog.w(TAG, "Failed to load app config from [" + url
							+ "], now start to load backup url. Message - " + msg);

					AsyncHttpClient clientBackup = new AsyncHttpClient();
					clientBackup.get(backupUrl, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							asyncExecuteOnSuccess(application, response,
									backupUrl);
						}
						
						@Override
						public void onFailure(Throwable error, String msg) {
							asyncExecuteOnFailure(application, error, backupUrl);
						}
					});
				}
			});
		} catch (Exception e) {
			ALog.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private static void asyncExecuteOnSuccess(
			final BaseApplication application, final String response,
			final String url) {
		// Parsing, settings writes, file writes and image downloads run on a fresh thread instead
		// of the HTTP callback thread; any exception ends that thread after it is logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ALog.i(TAG, "Successfully load config from " + url);
					remoteLoadGood(application, response);
				} catch (Exception e) {
					if (e != null && e.getMessage() != null) {
						ALog.e(TAG, e.getMessage());
					}
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static void asyncExecuteOnFailure(
			final BaseApplication application, final Throwable error,
			final String url) {
		// Runs the local fallback on its own thread, in the same way as asyncExecuteOnSuccess.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String errorMsg = "failed to load app-config from [" + url
							+ "], error msg: " + error.getMessage();
					ALog.w(TAG, errorMsg);
					remoteLoadBad(application);
				} catch (Exception e) {
					ALog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Applies a freshly downloaded config. The steps run in order inside one try, so a
	 * JSONException at any step skips all later steps of that block. If "config.validation" is
	 * missing or invalid, nothing is stored and the local file is not overwritten.
	 */
	private static void remoteLoadGood(BaseApplication application, String jsonConfig) {
		final Context context = application.getApplicationContext();
		
		ArrayList<PromoApp> pas = null;
		
		try {
			JSONObject jsonObj = new JSONObject(jsonConfig);
			if(!checkValid(jsonObj)) {
				ALog.e(TAG, "Validation on remote config json failed.");
				return;
			}
			boolean loadAdOk = loadAd(context, jsonObj);
			if(ALog.Debugable) {
				ALog.i(TAG, "parse remote json result:" + loadAdOk);
			}
			parseLoadAdRelatedData(context, jsonObj);
			
			// Called only after the banner, interstitial and house-ad settings above have been
			// stored.
			InterstitialAdManager.loadConfig(context);

			if(jsonObj.optJSONObject("AdWaterfall") != null) {
				doAdWaterfallWorks(application, jsonObj);
			}

			// The local copy is written only after validation has passed, so remoteLoadBad and
			// getAllLocalPromoApps later read a config that passed checkValid.
			writeConfigToLocal(context, jsonConfig, Local_App_Config_Json_File_Name);
		
			// Make sure the top-priority promo app image has already downloaded.
			PromoApp topPromoApp = PromoAppLoader.getTopPriorityPromoAppData(context, true, true);
			checkAndDownloadPromoImageByPriorityAndLocalStatus(context, topPromoApp);
			
			// If "promo.app.array" is missing, pas stays null and the image loop below does
			// nothing.
			pas = parsePromoApps(jsonObj);
			
			parseTopAppsToNotify(context, jsonObj);
		} catch (JSONException je) {
			je.printStackTrace();
		}

		// Runs outside the JSON try, so promo apps parsed before a later JSON failure still get
		// their images downloaded.
		try {
			checkAndDownloadPromoImageArrayByPriorityAndLocalStatus(context,
					pas);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fallback used when both addresses fail. Without a stored file, only the promo image step
	 * runs.
	 */
	private static void remoteLoadBad(BaseApplication application) {
		final Context context = application.getApplicationContext();
		String jsonString = readConfigFromLocal(context, Local_App_Config_Json_File_Name);
		
		ArrayList<PromoApp> pas = null;
		if(jsonString == null) {
			ALog.w(TAG, "ConfigLoader-->remoteLoadBad(), no json file stored in local.");
		} else {
			try {
				ALog.i(TAG, "ConfigLoader-->remoteLoadBad(), load local config AdWaterfall.");
				JSONObject jsonObj = new JSONObject(jsonString);
				// Only the waterfall section of the stored file is reapplied here.
				if(jsonObj.optJSONObject("AdWaterfall") != null) {
					doAdWaterfallWorks(application, jsonObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ALog.w(TAG, e.getMessage());
			}
		}
		try {
			pas = PromoAppLoader.getValidatedPromoAppsFromLocalAppConfig(context, -100, true, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			checkAndDownloadPromoImageArrayByPriorityAndLocalStatus(context, pas);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载广告单元id的配置。
	 * 
	 * @param context
	 * @param jsonObj
	 * @return
	 */
	private static boolean loadAd(Context context, JSONObject jsonObj) {
		// Each ad type is parsed in its own try, so a missing "ad.admob.banner" object skips only
		// the banner settings and the interstitial block still runs; the method returns true in
		// every case.
		JSONObject root = jsonObj;
		
		/***************************************************************************************************
		 * ad.admob.banner
		 ***************************************************************************************************/
		try {
			// Admob Banner
			JSONObject admobBannerJo = root.getJSONObject("ad.admob.banner");

			// admob id
			String adBannerId = tryGetStringValueFromJsonObject(admobBannerJo,
					TAG_PUBLISHER_ID);
			String adBannerId_new1 = tryGetStringValueFromJsonObject(
					admobBannerJo, TAG_PUBLISHER_ID_NEW_1);

			// enable
			boolean adBannerEnable = tryGetBooleanValueFromJsonObject(
					admobBannerJo, TAG_PUBLISHER_ENABLE);
			// The primary banner id is stored only when it is non-blank, so the previous value is
			// kept otherwise. The "new_1" id and the enable flag are stored even when their keys
			// were missing, as a null id and a false flag.
			if (adBannerId != null && !adBannerId.trim().equals("")) {
				ConfigManager.setAdmobBannerConfig(context, adBannerId,
						adBannerEnable);
			}
			ConfigManager.setAdmobBanner_New1_Config(context, adBannerId_new1,
					adBannerEnable);

			ALog.i(TAG, "The remote config admob_banner_id is - " + adBannerId
					+ ", admob_banner_id_new_1 - " + adBannerId_new1
					+ ", enable - " + adBannerEnable);
		} catch (JSONException e1) {
			ALog.e(TAG, e1.getLocalizedMessage());
		}

		/***************************************************************************************************
		 * ad.admob.interstitial
		 ***************************************************************************************************/
		try {

			// Admob interstitial
			JSONObject admobInterstitialJo = root
					.getJSONObject("ad.admob.interstitial");

			// admob id
			String adInterstitialId = tryGetStringValueFromJsonObject(
					admobInterstitialJo, TAG_PUBLISHER_ID);

			String adInterstitialId_new1 = tryGetStringValueFromJsonObject(
					admobInterstitialJo, TAG_PUBLISHER_ID_NEW_1);

			// Resolved against this build's version code; null when no range key matches.
			String adInterstitialId_inRage = getIdInRage(context,
					admobInterstitialJo);

			// enable
			boolean adInterstitialEnable = tryGetBooleanValueFromJsonObject(
					admobInterstitialJo, TAG_PUBLISHER_ENABLE);

			// autoShow
			int autoShow = tryGetIntValueFromJsonObject(admobInterstitialJo,
					TAG_AutoShow, 0);

			if (adInterstitialId != null && !adInterstitialId.trim().equals("")) {
				ConfigManager.setAdmobInterstitialConfig(context,
						adInterstitialId, adInterstitialEnable);
			}
			ConfigManager.setAdmobInterstitial_New1_Config(context,
					adInterstitialId_new1, adInterstitialEnable);

			// A matching range id is stored. Otherwise the stored key is reset to null, so an id
			// from an earlier config for another range is not kept.
			if (adInterstitialId_inRage != null) {
				ConfigManager
						.setStringValue(
								context,
								"ad.admob.interstitial.id_in_rage",
								adInterstitialId_inRage);
			} else {
				ConfigManager
						.setStringValue(
								context,
								"ad.admob.interstitial.id_in_rage",
								null);
			}

			// A missing or zero "autoshow" leaves the stored value unchanged, because 0 is both
			// the default and the skip value.
			if (autoShow != 0) {
				ConfigManager.setIntValue(context,
						"ad.admob.interstitial.autoshow",
						autoShow);
			}

			ALog.i(TAG, "The remote config admob_interstitial_id is - "
					+ adInterstitialId + ", admob_interstitial_id_new_1 - "
					+ adInterstitialId_new1 + ", admob_interstitial_id_in_rage - "
					+ adInterstitialId_inRage + ", enable - "
					+ adInterstitialEnable + ", autoShow - " + autoShow);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		
		return true;
	}
	
	/**
	 * 获取InRage"__区间"__的广告单元ID
	 * @param context
	 * @param jo
	 * @return
	 */
	private static String getIdInRage(Context context, JSONObject jo) {
		// Returns the value of the first "InRage__" key, in JSONObject key order, whose range
		// contains the version code. Example: version 150 with keys "InRage__100-200" and
		// "InRage__201-300" gives the first key's value.
		String id = null;
		
		try {
			Iterator<String> it = jo.keys();
			int versionCode = ApplicationMetaInfo
					.getAppVersionCodeWithoutPrefix(context);

			while (it.hasNext()) {
				String key = it.next();

				if (!key.startsWith(TAG_PUBLISHER_ID_In_Rage)) {
					continue;
				} else {
					// For "InRage__100-200", split("__")[1] is "100-200", which gives small 100
					// and big 200. A key without "__" or "-", or with non-numeric bounds, throws
					// into the catch below; that ends the scan and returns null.
					String range = key.split("__")[1];
					int small = Integer.valueOf(range.split("-")[0]);
					int big = Integer.valueOf(range.split("-")[1]);

					ALog.i(TAG, "getIdInRage, small " + small + ", big " + big
							+ ", versionCode " + versionCode);

					if (versionCode >= small && versionCode <= big) {
						id = tryGetStringValueFromJsonObject(jo, key);
						break;
					}

				}
			}

			ALog.i(TAG, "getIdInRage, id - " + id);
		} catch (Exception e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		
		return id;
	}
	
	/**
	 * Returns null when the key is missing or cannot be read as a string, after logging the error;
	 * callers treat null as not configured.
	 */
	private static String tryGetStringValueFromJsonObject (JSONObject jo, String key) {
		String string = null;
		try {
			string = jo.getString(key);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return string;
	}
	
	/**
	 * Returns false when the key is missing or not a boolean, so a missing "enable" disables the
	 * ad.
	 */
	private static boolean tryGetBooleanValueFromJsonObject (JSONObject jo, String key) {
		boolean bool = false;
		try {
			bool = jo.getBoolean(key);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return bool;
	}
	
	/**
	 * Returns defaultValue when the key is missing or cannot be read as an int.
	 */
	private static int tryGetIntValueFromJsonObject (JSONObject jo, String key, int defaultValue) {
		int i = defaultValue;
		try {
			i = jo.getInt(key);
		} catch (JSONException e) {
			ALog.e(TAG, e.getLocalizedMessage());
		}
		return i;
	}
	
	/**
	 * Puts a comma before each package name, so ["a","b"] is stored as ",a,b", and an empty array
	 * stores the empty string. A missing array stores nothing and returns false.
	 */
	private static boolean parseTopAppsToNotify(Context context,
			JSONObject jsonObj) {
		boolean loadOk = false;

		String appsString = "";
		
		try {
			JSONArray ja = jsonObj.getJSONArray(Tag_Top_Apps_To_Notify);
			
			String[] apps = new String[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				apps[i] = ja.getString(i);

				if (ALog.Debugable) {
					ALog.d(TAG, "top apps to notify, package:" + apps[i]);
				}
				
				appsString += "," + apps[i];
			}

			ConfigManager.setTopAppsToNotify(context, appsString);
			loadOk = true;
		} catch (JSONException e) {
			ALog.w(TAG, e.getMessage());
		}
		return loadOk;
	}
	
	/**
	 * Parse configurations related to ad.
	 * 
	 * @param context
	 * @param jsonObj
	 */
	private static boolean parseLoadAdRelatedData(Context context,
			JSONObject jsonObj) {
		// Each of the four values is read independently, so a missing key leaves only that setting
		// unchanged and makes the result false. Doubles are narrowed to float before they are
		// stored.
		boolean loadOk = true;
		/* interval of void house ad. */
		try {
			double intervalHouseAd = jsonObj.getDouble("interval.house.ad");
			ConfigManager.setIntervalHouseAd(context, (float) intervalHouseAd);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		/* interval of void 3rd party's ad. */
		try {
			double interval3rdPartyAd = jsonObj.getDouble("interval.3rd.party.ad");
			ConfigManager.setInterval3rdPartyAd(context, (float) interval3rdPartyAd);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		/* house ad bubble 2nd enable. */
		try {
			boolean houseAdBubble2ndEnable = jsonObj.getBoolean("house.ad.bubble.2nd.enable");
			ConfigManager.setHouseAdBubble2ndEnable(context, houseAdBubble2ndEnable);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		/* house ad banner enable. */
		try {
			boolean houseAdBannerEnable = jsonObj.getBoolean("house.ad.banner.enable");
			ConfigManager.setHouseAdBannerEnable(context, houseAdBannerEnable);
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
			loadOk = false;
		}
		
		return loadOk;
	}
	
	/**
	 * Reads promo apps from the stored config file rather than from the network; returns null when
	 * the file is absent or cannot be parsed.
	 */
	public static ArrayList<PromoApp> getAllLocalPromoApps(Context context) {
		ArrayList<PromoApp> allPromoAppList = null;
		try {
			String jsonString = readConfigFromLocal(context, Local_App_Config_Json_File_Name);
			if (jsonString == null) {
				ALog.w(TAG,
						"ConfigLoader-->getAllLocalPromoApps(), no json file stored in local.");
			} else {
				JSONObject jsonObj = new JSONObject(jsonString);
				allPromoAppList = parsePromoApps(jsonObj);
			}
		} catch (Exception e) {
			ALog.e(TAG, "ConfigLoader-->getAllLocalPromoApps(). Error - "
					+ e.getMessage());
			allPromoAppList = null;
		}
		
		return allPromoAppList;
	}
	
	/**
	 * Parse the promo app array from the config json. On a parse error the
	 * apps parsed so far are returned.
	 * 
	 * @param jsonObj
	 * @return
	 * @throws JSONException
	 */
	private static ArrayList<PromoApp> parsePromoApps(JSONObject jsonObj)
			throws JSONException {
		if (jsonObj == null) {
			return null;
		}

		JSONArray ja = null;
		
		ArrayList<PromoApp> pas = null;
		try {

			// A missing array throws before pas is created, so the method returns null; an empty
			// array gives an empty list.
			ja = jsonObj.getJSONArray(Promo_Type_App_Array);
			pas = new ArrayList<PromoApp>(ja.length());
			for (int i = 0; i < ja.length(); i++) {
				PromoApp pa = new PromoApp(ja.getJSONObject(i));
				pas.add(pa);

				if (ALog.PromoAppDebugable) {
					ALog.d(TAG, "parsed promo app, name:" + pa.mName
							+ ", package:" + pa.mPackage);
				}
			}
		} catch (JSONException e) {
			ALog.e(TAG, e.getMessage());
		}
		return pas;
	}

	/**
	 * Check if enough time has passed since the last remote config load.
	 * 
	 * @return
	 */
	private static boolean timeToLoadNext() {
		// Example: 4000 ms after the last accepted load this returns false; at 6000 ms or more it
		// returns true.
		long passTime = System.currentTimeMillis() - lastLoadConfigTime;
		if (ALog.Debugable) {
			ALog.d(TAG,
					"Check time pass -- Since last load json, time passed - "
							+ passTime);
		}
		if (passTime >= LoadConfigTimeThreshold) {
			return true;
		}
		return false;
	}

	public static String readConfigFromLocal(Context context, String fileName) {
		return FileUtil.readTextFileFromLocal(context, fileName);
	}
	
	private static void writeConfigToLocal(Context context, String jsonConfig,
			String storeFileName) {
		// write json (string) to local.
		if (ALog.Debugable) {
			ALog.d(TAG, "writing app config to local - " + storeFileName);
		}
		
		FileUtil.writeTextFileToLocal(context, jsonConfig, storeFileName);
	}
	
	// ==================adWaterfall method===================
	
	private static void doAdWaterfallWorks(BaseApplication application, JSONObject jsObj) {
		// Each of the three tasks is loaded independently, so a JSONException in one leaves that
		// set null without affecting the others.
		AdInstanceDefinition[] adSetForNormal = null;
		AdInstanceDefinition[] adSetForLaunch = null;
		AdInstanceDefinition[] adSetForLongLoad = null;
		
		try {
			adSetForNormal = loadAdInstancesByTask(application, jsObj, "TaskNormal");
		} catch (JSONException je) {
			je.printStackTrace();
			ALog.w(TAG, je.getMessage());
		}
		
		try {
			adSetForLaunch = loadAdInstancesByTask(application, jsObj, "TaskLaunch");
		} catch (JSONException je) {
			je.printStackTrace();
			ALog.w(TAG, je.getMessage());
		}
		
		try {
			adSetForLongLoad = loadAdInstancesByTask(application, jsObj, "TaskLongLoad");
		} catch (JSONException je) {
			je.printStackTrace();
			ALog.w(TAG, je.getMessage());
		}
		
		// The mediator is updated only when at least one task produced instances, and tasks
		// without a match are passed as null. Example log: "Get AdWaterfall from remote config.
		// TaskNormal 3, TaskLongLoad 2".
		if(adSetForNormal != null || adSetForLaunch != null || adSetForLongLoad != null) {
			String forLog = "Get AdWaterfall from remote config.";
			if(adSetForNormal != null) {
				forLog += (" TaskNormal " + adSetForNormal.length);
			}
			if(adSetForLaunch != null) {
				forLog += (", TaskLaunch " + adSetForLaunch.length);
			}
			if(adSetForLongLoad != null) {
				forLog += (", TaskLongLoad " + adSetForLongLoad.length);
			}
			
			ALog.i(TAG, forLog);
			
			InterstitialAdsMediator mediator = application.getInterstitialAdsMediator();
			mediator.setRemoteAdInstanceDefinitionsToTask(adSetForNormal, adSetForLaunch, adSetForLongLoad);
		}
	}
	
	private static AdInstanceDefinition[] loadAdInstancesByTask(BaseApplication application, JSONObject jsObj, String taskName) throws JSONException{

		Context context = application.getApplicationContext();
		
		AdInstanceDefinition[] ads = null;
		// Both callers check that "AdWaterfall" is an object before calling, so adWtObj is not
		// null here. A task name absent from it returns null.
		JSONObject adWtObj = jsObj.optJSONObject("AdWaterfall");
		JSONArray taskArray = adWtObj.optJSONArray(taskName);
		if(taskArray == null) {
			return null;
		}
		int maxValue = -1;
		int appVersionCode = ApplicationMetaInfo.getAppVersionCode(context);
		
		// Pick the task entry with the smallest non-negative version difference.
		JSONObject matchedTaskObj = null;
		int matchVersion = -1;
		for(int i = 0; i < taskArray.length(); i++) {
			JSONObject taskObj = taskArray.optJSONObject(i);
			// Each entry needs an int "support_version_lt"; a missing one throws JSONException out
			// of this method.
			int supportVersion = taskObj.getInt("support_version_lt");
			int diff = appVersionCode - supportVersion;
		
			// Keeps the entry with the smallest non-negative difference, i.e. the highest support
			// version not above the app version. Example: app version 25 with entries 10, 20 and
			// 30 gives differences 15, 5 and -5, so the entry for 20 wins; if every entry is above
			// 25, null is returned. The null check admits the first candidate, because maxValue
			// starts at -1, and ties keep the earlier entry.
			if(diff >= 0 && (diff < maxValue || matchedTaskObj == null)) {
				maxValue = diff;
				matchedTaskObj = taskObj;
				matchVersion = supportVersion;
			}
		}
	
		if(matchedTaskObj == null) {
			return null;
		}
	
		ALog.i(TAG, "Get the matched config AdWaterfall of app-version [" + matchVersion
				+ "] for {" + taskName + "}");

		ArrayList<AdInstanceDefinition> adsList = new ArrayList<AdInstanceDefinition>();
		// Every other key is an ad instance tag, and its value is that instance's eCPM. Tags that
		// getAdInstanceByInstanceTag does not resolve are skipped, and a non-integer value gives 0
		// through optInt.
		for(Iterator<String> keys = matchedTaskObj.keys(); keys.hasNext();) {
			
			String key = keys.next();
			if(key.equalsIgnoreCase("support_version_lt")) {
				continue;
			}
			
			AdInstanceDefinition adInstance = AdInstanceDefinition.getAdInstanceByInstanceTag(application, key);
			if(adInstance == null) {
				continue;
			}
			int ecpm = matchedTaskObj.optInt(key);
			adsList.add(adInstance.setEcpm(ecpm));
		}

		// A matched entry with no recognised tags yields null rather than an empty array.
		if(adsList.size() > 0) {
			ads = new AdInstanceDefinition[adsList.size()];
			for(int i = 0; i < adsList.size(); i++) {
				ads[i] = adsList.get(i);
			}
		}
		
		return ads;
	}
	
	// =================operation of promo app==============
	
	/**
	 * 推广App排序并且下载。
	 * 
	 * @param context
	 * @param pas
	 */
	private static void checkAndDownloadPromoImageArrayByPriorityAndLocalStatus(
			Context context, ArrayList<PromoApp> pas) {
		if (pas != null) {

			// sort the array according to priority.
			Collections.sort(pas, new PromoApp.PromoAppComparator());

			for (PromoApp pa : pas) {
				checkAndDownloadPromoImageByPriorityAndLocalStatus(context, pa);
			}
		}
	}
	
	private static void checkAndDownloadPromoImageByPriorityAndLocalStatus(
			Context context, PromoApp pa) {
		if (pa != null) {
			// FileUtil.checkAndDownloadFile gets the local file name and the url, first for the
			// icon and then for the image.
			FileUtil.checkAndDownloadFile(context, pa.mIconLocalName,
					pa.mIconUrl);

			// No need to double check the file for image of the same file with icon.
			if (!pa.mIconLocalName.equalsIgnoreCase(pa.mImageLocalName)) {
				FileUtil.checkAndDownloadFile(context, pa.mImageLocalName,
						pa.mImageUrl);
			}
		}
	}
	
	// =================operation with json config===============
	
	/**
	 * 对json文件做一轮check。这里结构我们不做定制化，毕竟我们不知道要检查多少条配置项或属性。
	 * 
	 * @param jsonObj
	 * @return
	 */
	private static boolean checkValid(JSONObject jsonObj) throws JSONException {
		// A missing "config.validation" object or "finish" field throws JSONException to the
		// caller instead of returning false.
		boolean valid = false;
		JSONObject validationObj = jsonObj
				.getJSONObject(ConfigLoader.Config_Validation);
		String finishValue = validationObj.getString(ConfigLoader.CV_Finish);
		if (finishValue != null
				&& finishValue.equals(ConfigLoader.CV_Finish_Value)) {
			valid = true;
		}
		return valid;
	}
}
