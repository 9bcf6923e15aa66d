/*
 * Static helpers for the menu and game screens: a delayed interstitial attempt, opening the
 * settings and help activities by class name, sharing the high score as text, scheduling play
 * reminders, and submitting a score to the leaderboard that matches a tile mode. Leaderboard
 * submission goes through GpsWrapper. It runs LeaderboardSubmitTask at once when signed in and
 * otherwise hands it to sign-in. preloadAssets loads the icon font that MenuActivityBase applies
 * to its buttons and schedules the reminders.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.obnotec.GpsWrapper;
import app.schedule.AlarmScheduler;
import app.schedule.TaskBase;
import app.schedule.plan.NotifyStore;
import app.util.AppUtils;
import app.util.IntentUtil;
import app.util.LogUtil;
import app.util.ThreadUtil;

public class Common2048Utils implements TaskBase.Marker {

	public static void loadInterstitialAdLater(Activity activity, boolean countTimeInterval) {
		// The ad attempt runs 600 ms later on the main thread through InterstitialLoadTask, which
		// holds a reference to the activity until then.
		long delayMillis = 600;
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("Common2048Utils", "loadInterstitialAdLaterByInterval(), delayTime - " + delayMillis);
		InterstitialLoadTask runnable = new InterstitialLoadTask(activity.getApplicationContext(),
				activity, countTimeInterval);
		ThreadUtil.mainHandler.postDelayed(runnable, delayMillis);
	}

	public static void openSettingsPage(Activity activity) {
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("Common2048Utils", "openSettingsPage");
		Intent intent = new Intent();
		String packageName = activity.getPackageName();
		// The target class is resolved by name inside the app's own package, so a SettingsActivity
		// must exist there; 9002 is the request code passed back to onActivityResult.
		activity.startActivityForResult(intent.setClassName(activity, packageName + ".SettingsActivity"), 9002);
	}

	public static void shareScore(Activity activity, Context context, View v, int gameTilesMode) {
		String template = context.getText(StringResources.share_text).toString();
		long highScore = SaveGameHelper.getHighScore(context, gameTilesMode);
		// The share_text template receives the saved high score for the given tile mode, and the
		// store URL is appended after a space.
		String msgToShare = String.format(template, highScore);
		msgToShare += " " + context.getString(StringResources.app_in_store_url);
		String appName = activity.getString(StringResources.app_name);
		String title = activity.getText(StringResources.share).toString();
		IntentUtil.shareTextWithImage(activity, "text/plain", appName, msgToShare, title, null, false);
	}

	public static void scheduleNotifications(Context context) {
		// Reminder slots 1 and 2 get the same icon, title and text; the alarm scheduler starts
		// only after both are saved.
		NotifyStore.saveNotifySettings(1, context, DrawableRes.ic_launcher, DrawableRes
				.ic_launcher, context.getString(StringResources.notify_to_play_title), context
				.getString(StringResources.notify_to_play_text));

		NotifyStore.saveNotifySettings(2, context, DrawableRes.ic_launcher, DrawableRes
				.ic_launcher, context.getString(StringResources.notify_to_play_title), context
				.getString(StringResources.notify_to_play_text));

		new AlarmScheduler(context).run(context, "service");
	}

	public static String getLeaderboardId(Context context, int gameMode) {
		// -1 means use the tile mode saved by the menu.
		if (gameMode == -1)
			gameMode = SaveGameHelper.getSelectedTileMode(context);
		// Any mode not listed here falls back to the tileMode4 leaderboard, the same one tileMode4
		// itself uses.
		if(gameMode == SaveGameHelper.tileMode4) {
			return context.getString(StringResources.gps_leaderboard_4);
		} else if(gameMode == SaveGameHelper.tileMode3) {
			return context.getString(StringResources.gps_leaderboard_3);
		} else if(gameMode == SaveGameHelper.tileMode5) {
			return context.getString(StringResources.gps_leaderboard_5);
		} else if(gameMode == SaveGameHelper.tileMode6) {
			return context.getString(StringResources.gps_leaderboard_6);
		} else if(gameMode == SaveGameHelper.tileMode8) {
			return context.getString(StringResources.gps_leaderboard_8);
		} else
			return context.getString(StringResources.gps_leaderboard_4);
	}

	public static void submitScore(GpsWrapper gamesClient, Activity activity, int gameMode, int requestCode) {
		// Nothing happens when checkPlayServices(true) reports the services unavailable.
		if (gamesClient.checkPlayServices(true)) {
			// The score is read now, so the task submits the high score as it is at click time,
			// not when sign-in finishes.
			long score = SaveGameHelper.getHighScore(activity, gameMode);
			String leaderboardId = getLeaderboardId(activity, gameMode);
			LeaderboardSubmitTask runnable = new LeaderboardSubmitTask(gamesClient, leaderboardId,
					score, activity, requestCode);
			// When signed in, the score is submitted and shown right away; otherwise the same task
			// is passed to signIn.
			if (gamesClient.isSignedIn())
				runnable.run();
			else
				gamesClient.signIn(runnable, null);
		}
	}

	public static void openHelpPage(Activity activity) {
		Intent intent = new Intent();
		String packageName = activity.getPackageName();
		// 8801 is the request code for the help screen, and Open_On_Type is set to 1 for that
		// activity to read.
		int requestCode = 8801;
		activity.startActivityForResult(intent.setClassName(activity, packageName + ".HelpFlipperActivity").putExtra
				("Open_On_Type", 1), requestCode);
	}

	public static void preloadAssets(Context context) {
		AppUtils.preloadTypefaces(context, new String[]{"fonts/fontawesome-webfont.ttf"});
		scheduleNotifications(context);
	}

}
