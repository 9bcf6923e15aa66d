/*
 * Static helpers shared by the 2048 screens. They cover the rate prompt, a debug value log,
 * timestamps in temporary preferences, interstitial and house ad loading, Facebook sharing of the
 * high score, leaderboard calls through GpsWrapper, opening settings, and reading the game-end
 * target. All state lives in SharedPreferences except the static sorted map that putValueForPrint
 * fills and printValues logs.
 */
package game2048.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.interstitial.InterstitialAdType;
import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.AppConfig;
import com.mimetra.facebook.CustomFacebookShareDialog;
import com.mimetra.facebook.FacebookCommonUtilImpl;
import com.mimetra.googleplayservices.GpsWrapper;
import com.mimetra.tasks.RequestRating;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.PreferencesUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class Common2048 {
	static final String TAG = "Common2048";
	
	public static final int SHOW_FACEBOOK_SHARE_DIALOG = 1;
	
	static final String Tag_Open_Time = "2048_open_time_record";
	static final String Tag_Load_Popup_Ad_Time = "2048_load_popup_ad_record";
	
	/**
	 * Sorted by key, so printValues logs entries alphabetically; putting an existing key replaces
	 * its earlier value.
	 */
	static TreeMap<String, Integer> map = new TreeMap<String, Integer>();
	
	static public void init(Activity act) {
		// The if has no braces, so it guards only the RequestRating call; builds where is2048_5
		// reports true skip the rating prompt.
		if ( !AppConfig.is2048_5(act) )
		RequestRating.countOpenTimesAndAskToRateIfMatchSomeOpenCounts(act, 
				4,
				4,
				6,
				2);
	}
	
	public static void putValueForPrint(String key, Integer v) {
		map.put(key, v);
	}
	
	public static void printValues() {
		ALog.i(TAG, "Common2048 print screen value, start");
		Set<String> keys = map.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			// Unboxing here throws NullPointerException if a null Integer was stored through
			// putValueForPrint.
			int value = map.get(key);
			ALog.i(TAG, "Common2048 print screen value, " + key + " = " + value);
		}
	}
	
	public static void recordOpenTime(Context ctx) {
		long now = System.currentTimeMillis();
		SharedPreferences sp = PreferencesUtil.getTemporarySettings(ctx);
		// commit writes synchronously, so the time is stored before this method returns.
		sp.edit().putLong(Tag_Open_Time, now).commit();
	}
	
	public static long getOpenTime(Context ctx) {
		// Returns 0 when no open time has been recorded yet.
		return PreferencesUtil.getTemporarySettings(ctx).getLong(Tag_Open_Time, 0L);
	}
	
	public static void recordLastLoadPopupAdTime(Context ctx) {
		long now = System.currentTimeMillis();
		SharedPreferences sp = PreferencesUtil.getTemporarySettings(ctx);
		sp.edit().putLong(Tag_Load_Popup_Ad_Time, now).commit();
	}
	
	public static long getLastLoadPopupAdTime(Context ctx) {
		// Returns 0 when no popup-ad load has been recorded yet.
		return PreferencesUtil.getTemporarySettings(ctx).getLong(Tag_Load_Popup_Ad_Time, 0L);
	}
	
	public static void loadInterstitialAdLaterByInterval(final Activity act, Handler handler, long delayTime) {
		ALog.i(TAG, "Common2048, loadInterstitialAdLaterByInterval(), delayTime - " + delayTime);
		Runnable r = new Runnable() {
			public void run() {
				// touch and showAd both run inside the posted runnable, in that order, on the
				// handler's thread after the delay.
				InterstitialAdManager.touch(act);
				InterstitialAdManager.showAd(act, InterstitialAdType.All, true, "Common2048.loadInterstitialAdLaterByInterval");
			}
		};
		// A zero or negative delay posts the runnable at once; for example 0 uses post, while 5000
		// waits five seconds.
		if (delayTime > 0)
			handler.postDelayed(r, delayTime);
		else
			handler.post(r);
	}
	
	public static boolean loadHouseAdImmediately(Activity act) {
		boolean res = true;
		// Returns false when PromoAppLoader finds no important house ad. Otherwise it requests
		// that ad at once under the "bubble_1st" label and returns true.
		PromoApp pa = PromoAppLoader.getImportantHouseAd(
				act, 
				true, 
				true);
		if (pa == null) {
			res = false;
		} else {
			InterstitialAdManager.requestHouseAdImmediately(act, pa, true, "bubble_1st");
		}
		
		return res; 
	}
	
	public static long getHighScore(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 when no score is stored under "high score temp".
        return settings.getLong("high score temp", 0);
 	}
	
	public static void shareOnFacebook(Activity act, Context context) {
		// On a too-low API level only an info dialog appears and no share activity starts.
		if ( !FacebookCommonUtilImpl.getInstance().isApiLevelOk() ) {
			DialogUtil.showNormalInfoDialog(act,
					act.getString(R.string.android_api_low_not_match_facebook),
					-1, -1).show();
		} else {
			String toFormat = context.getText(R.string.app_short_desc).toString();
			long highScore = getHighScore(context);
			// app_short_desc serves as a format string with the high score as its argument; a
			// score of 4096 fills its placeholder with 4096.
			String postMessage = String.format(toFormat, Long.valueOf(highScore));

			Intent intent = new Intent();
			intent.setClass(act, CustomFacebookShareDialog.class);
			intent.putExtra("fb_post_builtin_message", 
					postMessage);
			intent.putExtra("fb_post_image_res_name", "icon_256");
			intent.putExtra("fb_post_share_title", context.getString(R.string.app_title_agg));
			intent.putExtra("fb_post_share_caption", context.getString(R.string.get_it_on_google_play));
			intent.putExtra("fb_post_image_uri", context.getString(R.string.app_icon_url));
			intent.putExtra("fb_post_share_url", context.getString(R.string.app_in_store_url));

			// The result comes back to the activity's onActivityResult with request code
			// SHOW_FACEBOOK_SHARE_DIALOG (1).
			act.startActivityForResult(intent, SHOW_FACEBOOK_SHARE_DIALOG);
		}
	}
	
	public static void openLeaderboard(Activity act, GpsWrapper gpsWrapper, String lbid, int rc_code, Runnable workerNotSignedIn,
			boolean toSignInIfNot) {
		gpsWrapper.openLeaderboard(act, lbid, rc_code, workerNotSignedIn, toSignInIfNot);
	}
	
	public static boolean submitHighscore(Context context, GpsWrapper gpsWrapper, long highScore, Runnable workerNotSignedIn) {
		// Always submits to the leaderboard id in gps_leaderboard_1, and returns whatever
		// GpsWrapper.submitScore reports.
		String lb = context.getString(R.string.gps_leaderboard_1);
		return gpsWrapper.submitScore(lb, highScore, workerNotSignedIn);
	}
	
	/**
	 * Opens the app's SettingsActivity, resolved by class name in the app package.
	 * @param act
	 */
	public static void openSettingsPage(Activity act) {
		ALog.d(TAG, "openSettingsPage");
		Intent intent = new Intent();
		intent.setClassName(act, act.getPackageName() 
				+ ".SettingsActivity");
		// Request code 1 is the same value as SHOW_FACEBOOK_SHARE_DIALOG.
		act.startActivityForResult(intent, 1);
	}
	
	public static int getGameEndsAt(Context context) {
		int gea = 2048;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A null value or any string other than the four listed leaves the default of 2048. For
        // example, "4096" gives 4096 and "1024" gives 2048; "-2048" is returned as is, for the
        // caller to interpret.
        String strGea = settings.getString("pref_game_ends_at", null);
        if (strGea != null) {
        	if (strGea.equals("2048")) {
        		gea = 2048;
        	} else if (strGea.equals("4096")) {
        		gea = 4096;
        	} else if (strGea.equals("8192")) {
        		gea = 8192;
        	} else if (strGea.equals("-2048")) {
        		gea = -2048;
        	}
        }
        ALog.d(TAG, "getGameEndsAt from settings - " + strGea + ", real - " + gea);
        
        return gea;
	}
}
