/*
 * Each helper takes the activity that shows its message, and every message goes through showError,
 * which drops the dialog once the activity is finishing. The value returned by
 * resolveConnectionFailure tells the caller whether to wait for an activity result under
 * requestCode.
 */
package com.mimetra.savegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.text.TextUtils;

import app.util.LogUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for SelectSaveGameActivity: resolving a failed connection and reporting errors.
 */
final class SignInUtils {
	private SignInUtils() {
	}

	/**
	 * Starts the resolution of a failed connection for result under requestCode; returns true
	 * while it runs. Without one, shows errorResId; if it cannot start, connects again.
	 */
	static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, int errorResId) {
		if (result.hasResolution()) {
			try {
				// A true return means the outcome arrives later through onActivityResult under
				// requestCode.
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				LogUtil.logError(SelectSaveGameActivity.TAG, e.getLocalizedMessage());
				// The intent could not be sent, so the client tries again; a new failure comes
				// back through the client's failure callback.
				client.connect();
				return false;
			}
		}
		showError(activity, activity.getString(errorResId));
		return false;
	}

	/** Shows errorResId for a sign-in screen that came back without success. */
	static void showSignInError(Activity activity, int requestCode, int responseCode, int errorResId) {
		// The log line is built only when debug logging is on.
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo(SelectSaveGameActivity.TAG, "sign-in failed, request " + requestCode + ", response " + responseCode);
		showError(activity, activity.getString(errorResId));
	}

	/** Returns false, logging each, when any of the given string resources is empty. */
	static boolean verifySetup(Activity activity, int[] resIds) {
		boolean ok = true;
		for (int resId : resIds) {
			// trim makes a value of only spaces count as missing too.
			if (TextUtils.isEmpty(activity.getString(resId).trim())) {
				// The loop keeps going after ok turns false, so every empty value is logged, not
				// just the first.
				LogUtil.logWarning(SelectSaveGameActivity.TAG, "missing setup value: " + activity.getResources().getResourceEntryName(resId));
				ok = false;
			}
		}
		return ok;
	}

	private static void showError(Activity activity, String message) {
		// Showing a dialog on a finishing activity can throw, so the message is dropped then.
		if (!activity.isFinishing())
			new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}
