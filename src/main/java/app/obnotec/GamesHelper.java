/*
 * Three flags steer the connection callbacks. userRequested marks a connect whose outcome must
 * reach the listener, autoResolveAttempts bounds how often an unrequested failure may open the
 * sign-in screen, and resolving blocks reconnects while that screen is out. Callers build the
 * helper, set a listener, and then call connect or signIn. onStart reconnects with the current
 * activity, and release defers the disconnect through the main handler.
 */
package app.obnotec;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import app.util.LogUtil;
import app.util.ThreadUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs in to Play Games through a GoogleApiClient for GpsWrapper. A plain connect is silent; a
 * failed connect opens the sign-in screen only when signIn asked for it, or while automatic
 * attempts given to connect(int) remain. Its result comes back through onActivityResult.
 */
class GamesHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	interface SignInListener {
		void onSignInSucceeded();
		void onSignInFailed();
	}

	/** MenuActivityBase hands the results of this request code to GpsWrapper.onActivityResult. */
	static final int RC_RESOLVE = 9001;

	private Activity activity;
	private final GoogleApiClient apiClient;
	private SignInListener listener;
	private boolean useDefaultAccount;
	/**
	 * Consumed by the next onConnected or onConnectionFailed, so one request reports exactly once.
	 */
	private boolean userRequested;
	/**
	 * Lowered by each unrequested failure that goes on to try the sign-in screen; at zero, such
	 * failures stay silent.
	 */
	private int autoResolveAttempts;
	/** Set while the sign-in screen is out. */
	private boolean resolving;

	/** clientType 1 is the games client, the only one built here. */
	GamesHelper(Activity activity, int clientType) {
		this.activity = activity;
		// This object is both connection and failure listener, so every connect ends in
		// onConnected or onConnectionFailed here.
		apiClient = new GoogleApiClient.Builder(activity, this, this).build();
	}

	void setUseDefaultAccount(boolean useDefaultAccount) {
		this.useDefaultAccount = useDefaultAccount;
	}

	GoogleApiClient getApiClient() {
		return apiClient;
	}

	boolean isSignedIn() {
		return apiClient.isConnected();
	}

	void setSignInListener(SignInListener listener) {
		this.listener = listener;
	}

	void connect(int autoResolveAttempts) {
		this.autoResolveAttempts = autoResolveAttempts;
		apiClient.connect();
	}

	void signIn() {
		userRequested = true;
		if (isSignedIn()) {
			// Already connected: reports success at once through onConnected, which also clears
			// userRequested.
			onConnected(null);
		} else {
			apiClient.connect();
		}
	}

	void onStart(Activity activity) {
		this.activity = activity;
		// Skipped while the sign-in screen is out, since its result drives the next connect.
		if (!resolving) apiClient.connect();
	}

	void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Leaderboard screens use the same request code; only a sign-in result is handled.
		if (requestCode != RC_RESOLVE || !resolving) return;
		// Cleared before reconnecting so that a failure of that connect is handled instead of
		// ignored.
		resolving = false;
		if (responseCode == Activity.RESULT_OK) {
			// Set so that the outcome of this connect reaches the listener.
			userRequested = true;
			apiClient.connect(GoogleApiClient.SIGN_IN_MODE_REQUIRED);
		} else if (listener != null) {
			listener.onSignInFailed();
		}
	}

	/** Drops the activity, then disconnects once pending callbacks have run; onStart connects again. */
	void release() {
		activity = null;
		ThreadUtil.mainHandler.post(new DisconnectTask(this));
	}

	void disconnect(boolean signOut) {
		// Signs out only while connected; otherwise it just disconnects.
		if (signOut && isSignedIn()) Games.signOut(apiClient);
		apiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Only a sign-in that was asked for reports; the silent reconnect on start does not.
		boolean requested = userRequested;
		userRequested = false;
		if (requested && listener != null) listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once; userRequested is left as it is, so a pending request still reports.
		apiClient.connect();
	}

	/** A silent connect that fails reports nothing; a requested one reports when no screen can open. */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// While the screen is out, its result decides the outcome, and further failures are
		// ignored.
		if (resolving) return;
		boolean requested = userRequested;
		userRequested = false;
		// Example: after connect(2), two silent failures may try the screen, and the third returns
		// here.
		if (!requested && autoResolveAttempts <= 0) return;
		if (!requested) autoResolveAttempts--;
		// Without a resolution, or with no activity after release, the code falls through to
		// onSignInFailed.
		if (result.hasResolution() && activity != null) {
			try {
				resolving = true;
				result.startResolutionForResult(activity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				// Reset so the next failure is not dropped by the check at the top.
				resolving = false;
				LogUtil.logError(GpsWrapper.TAG, e.getLocalizedMessage());
			}
		}
		if (listener != null) listener.onSignInFailed();
	}
}
