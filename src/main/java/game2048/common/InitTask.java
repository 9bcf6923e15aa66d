/*
 * Writes the download-game award and popup settings into GlobalSettings and registers two
 * play-reminder notifications. init does both, while the DaemonTask.SetupNotificationInfo callback
 * repeats only the notification part through the same static method. A tag-gated string getter
 * follows.
 */
package game2048.common;

import android.content.Context;

import com.mimetra.content.GlobalSettings;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.tasks.notification.NotificationSettings;

public class InitTask implements DaemonTask.SetupNotificationInfo {
	static final String TAG = "InitTask";
	
	static public void init(Context ctx) {
		// GlobalSettings stores these values as given, including -1; what they mean is decided by
		// the code that reads these keys.
		GlobalSettings.putIntSetting(ctx, "award_download_game", -1);
		GlobalSettings.putIntSetting(ctx, "award_download_game_multiple_times", 5);
		GlobalSettings.putIntSetting(ctx, "download_game_popup_dialog_layout_res_id", GlobalSettings.KEEP_DOWNLOAD_GAME_POPUP_DIALOG_LAYOUT_4_WTW);

		GlobalSettings.putIntSetting(ctx, 
				"tag_download_game_popup_dialog_type", 
				1);
		GlobalSettings.putIntSetting(ctx, 
				"tag_download_game_award_type", 
				1);
		
		setupNotificationInfoStaticly(ctx);
	}
	
	@Override
	public void setupNotificationInfo(Context ctx) {
		setupNotificationInfoStaticly(ctx);
	}
	
	public static void setupNotificationInfoStaticly(Context ctx) {
		// Slots 1 and 2 get identical icons and texts. The strings are resolved from ctx on each
		// call, so they follow its current resources.
		NotificationSettings.setupNotificationInfo(1, ctx, 
				R.drawable.ic_launcher, 
				R.drawable.ic_launcher, 
				ctx.getString(R.string.notify_to_play_title),
				ctx.getString(R.string.notify_to_play_text));
		
		NotificationSettings.setupNotificationInfo(2, ctx, 
				R.drawable.ic_launcher, 
				R.drawable.ic_launcher, 
				ctx.getString(R.string.notify_to_play_title), 
				ctx.getString(R.string.notify_to_play_text));
	}
	
	public static final String ENCODE_3 = "(sqlfile";
	public static String getEncode3(int tag) {
		// Only tag 3 returns ENCODE_3; any other tag, such as 2, gets "nocode".
		if (tag + 3 == 6) { // just 3
			return ENCODE_3;
		} else return "nocode";
	}
}
