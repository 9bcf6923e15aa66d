/*
 * Runnable that opens either the all-leaderboards screen or a single leaderboard for the given
 * activity, using the wrapper's API client. The special id LEADER_BOARD_ALL_ID selects the
 * all-leaderboards intent, and a null id does nothing. Failures are logged and shown as a toast.
 */
package app.obnotec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.widget.Toast;

import app.config.StringResources;
import app.util.LogUtil;

import com.google.android.gms.games.Games;

class LeaderboardOpener implements Runnable {
	final int requestCode;
	final Activity activity;
	final String leaderboardId;
	final GpsWrapper gpsWrapper;
	LeaderboardOpener(GpsWrapper gpsWrapper, Activity activity, String leaderboardId, int requestCode) {
		this.gpsWrapper = gpsWrapper;
		this.activity = activity;
		this.leaderboardId = leaderboardId;
		this.requestCode = requestCode;
	}
	
	@Override
	public void run() {
		// The activity argument takes precedence over the wrapper's activity; this context is used
		// only for the toasts.
		Context applicationCtx = null;
		if (gpsWrapper.activity != null) {
			applicationCtx = gpsWrapper.activity.getApplicationContext();
		}
		if (activity != null) {
			applicationCtx = activity.getApplicationContext();
		}
		try {
			if (leaderboardId != null && leaderboardId.equals(GpsWrapper.LEADER_BOARD_ALL_ID)) {
				if (LogUtil.alogfEnabled)
					LogUtil.logInfoDefault(GpsWrapper.TAG, "all leaderboardId : " + leaderboardId); 
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gpsWrapper.getApiClient()), requestCode);
				return;
			} else {
				// Returns without any message, so a null id is silently ignored.
				if (leaderboardId == null) return;
				if (LogUtil.alogfEnabled)
					LogUtil.logInfoDefault(GpsWrapper.TAG, "single leaderboardId : " + leaderboardId);
			}
			// This catch takes any exception, including ActivityNotFoundException and
			// SecurityException, for the single-leaderboard path. The outer handlers therefore
			// only see failures from the all-leaderboards path.
			try {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gpsWrapper.getApiClient(), leaderboardId), requestCode);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logError(GpsWrapper.TAG, e.getLocalizedMessage());
				if (applicationCtx != null)
					Toast.makeText(applicationCtx, StringResources.unknown_error_try_later, Toast.LENGTH_LONG).show();
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			LogUtil.logError(GpsWrapper.TAG, e.getLocalizedMessage());
			// Unlike the other handlers, this toast uses the activity argument and shows the
			// exception's own message.
			Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			e.printStackTrace();
			LogUtil.logError(GpsWrapper.TAG, e.getLocalizedMessage());
			if (applicationCtx != null)
				Toast.makeText(applicationCtx, StringResources.unknown_error_try_later, Toast.LENGTH_LONG).show();
		}
	}

}
