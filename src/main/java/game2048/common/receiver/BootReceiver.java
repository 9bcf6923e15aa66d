package game2048.common.receiver;

import android.content.Context;
import android.content.Intent;

import com.mimetra.receiver.BaseBootReceiver;
import com.mimetra.util.ALog;

import game2048.common.InitTask;

public class BootReceiver extends BaseBootReceiver {
	
	static final String TAG = "BootReceiver";
	
	public void onReceive(Context context, Intent intent) {
		ALog.i(TAG, "onReceive");
		// Keeps the base class's boot handling; this override only adds a log line.
		super.onReceive(context, intent);
	}
	
	@Override
	public void setupNotificationInfo(Context context) {
		// Reuses InitTask's static notification setup.
		InitTask.setupNotificationInfoStaticly(context);
	}

}
