/*
 * Logs each received broadcast, then hands it to the base receiver; the notification setup hook
 * schedules the app's notifications.
 */
package game2048.common.receiver;

import android.content.Context;
import android.content.Intent;

import com.mimetra.receiver.BaseBootReceiver;

import app.config.Common2048Utils;
import app.util.LogUtil;

public class BootReceiver extends BaseBootReceiver {
	
	static final String TAG = "BootReceiver";
	
	public void onReceive(Context context, Intent intent) {
		LogUtil.logInfo(TAG, "onReceive");
		// Base handling runs after the log entry is written.
		super.onReceive(context, intent);
	}
	
	@Override
	public void setupNotificationInfo(Context context) {
		// Reuses the app's notification setup.
		Common2048Utils.scheduleNotifications(context);
	}

}
