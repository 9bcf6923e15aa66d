/*
 * Wraps a GamesHelper to sign in, open leaderboards and submit scores through the Google Play
 * Games API. The helper is created lazily by getHelper and reused, and every public entry point
 * first checks ApplicationMetaInfo.isInitialized(). Activity lifecycle calls (onCreate, onStart,
 * onActivityResult, onDestroy) are forwarded to the helper. The helper reports sign-in results
 * back through onSignInSucceeded and onSignInFailed. Those callbacks run whichever Runnables
 * signIn last stored, so a caller's success callback becomes the continuation of the action that
 * needed sign-in.
 */
package app.obnotec;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.config.StringResources;
import app.meta.ApplicationMetaInfo;
import app.util.DialogUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/*
 * Shows leaderboards and submits scores through Google Play Services.
 */
public class GpsWrapper implements GamesHelper.SignInListener {
	private GamesHelper helper;
	
	/**
	 * Replaced by onStart and cleared by onDestroy; LeaderboardOpener reads it directly as a
	 * fallback context.
	 */
	Activity activity;
		
	// for GamesHelper
	protected int clientType = 1;
	
    private Runnable successCallback;	
	private Runnable failureCallback;
	
	private boolean useDefaultAccount = false;
	
	/**
	 * When set, the next successful sign-in runs pendingCallback instead of successCallback and
	 * then clears this flag.
	 */
	boolean hasPendingAction = false;
	Runnable pendingCallback;	
	
	public GpsWrapper(Activity activity) {
		this.activity = activity;
	}
	
	final
	GoogleApiClient getApiClient() {
		return this.getHelper().getApiClient();
	}	
		
	/**
	 * Returns null when checkPlayServices fails. Otherwise it builds the helper once, copying the
	 * current useDefaultAccount, so later changes to that field do not reach an existing helper.
	 */
	private GamesHelper getHelper() {
		if (!checkPlayServices(false)) {
			return null;
		}
		if (helper == null) {
			helper =  new GamesHelper(activity, clientType);
			helper.setUseDefaultAccount(useDefaultAccount);
		}		
		return helper;
	}
	
	public boolean isSignedIn() {
		return getHelper().isSignedIn();
	}
	
	public void onCreate() {
        if (ApplicationMetaInfo.isInitialized()) {
        	if (LogUtil.alogdEnabled)
        		LogUtil.logInfo(TAG, "onCreate() Support Google Play Services");
        	if (null == helper)
        		getHelper();
        	// The listener is registered before connect so the helper can report the connection
        	// result back to this wrapper.
        	getHelper().setSignInListener(this);
        	getHelper().connect(0);
        } else {
        	if (LogUtil.alogdEnabled)
        		LogUtil.logInfo(TAG, "onCreate() not support Google Play Services");
        }
    }
	
	/**
	 * The helper is released only when meta info is initialized and a network is available; the
	 * activity reference is dropped in every case.
	 */
	public void onDestroy() {
        if (ApplicationMetaInfo.isInitialized() && NetworkUtil.haveInternet(activity)) {
        	getHelper().release();
        }
        activity = null;
    }
    	
	/**
	 * Overwrites both stored callbacks, so only the most recent caller's callbacks fire when the
	 * sign-in result arrives.
	 */
	public void signIn(final Runnable successCb, final Runnable failureCb) {
		if (!checkPlayServices(false)) return;		
		successCallback = successCb;
		failureCallback = failureCb;
		
		getHelper().signIn();		
	}

	@Override
	public void onSignInSucceeded() {		
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo(TAG, "onSignInSucceeded()");
		if (hasPendingAction) {			
			if (pendingCallback != null) {				
				pendingCallback.run();				
			}
			hasPendingAction = false;
		} else if (successCallback != null) {			
			successCallback.run();			
		}
	}

	@Override
	public void onSignInFailed() {
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo(TAG, "onSignInFailed()");
		
		if (failureCallback != null) {
			failureCallback.run();
		}
		
	}
	/**
	 * If already signed in, the opener runs on the UI thread at once. Otherwise, only when
	 * callFailureCb is true, it signs in with the opener as the success callback, so the
	 * leaderboard opens after sign-in. When callFailureCb is false and the user is not signed in,
	 * nothing happens.
	 */
	public void showLeaderboard(final Activity activity,
			final String leaderboardId,
			final int requestCode,
            final Runnable failureCb,
			final boolean callFailureCb) {
		if (!checkPlayServices(true)) return;		
		final Runnable showTask = new LeaderboardOpener(this, activity, leaderboardId, requestCode);		
		if (isSignedIn()) {
			activity.runOnUiThread(showTask);
		} else {
			if (callFailureCb) {
				signIn(showTask, failureCb);
			}
		}
	}
	
	/**
	 * Returns true only when the user is signed in and the submit call returned without a
	 * SecurityException. It returns false when meta info is not initialized, when the user is not
	 * signed in (after running failureCb), or after the exception toast.
	 */
	public boolean submitScore(String leaderBoardId, long score, Runnable failureCb) {
        if (!ApplicationMetaInfo.isInitialized()) 
        	return false;

    	boolean success = false;
        
    	if (isSignedIn()) {
    		try {
    			Games.Leaderboards.submitScore(getApiClient(), leaderBoardId, score);
    			success = true;
    		} catch (SecurityException e) {
    			e.printStackTrace();
    			LogUtil.logError(TAG, e.getLocalizedMessage());
    			if (activity != null)
    				Toast.makeText(activity.getApplicationContext(), StringResources.unknown_error_try_later, Toast.LENGTH_LONG).show();
    		}
    			
        	
    	} else {
    		if (failureCb != null)
        		failureCb.run();
    	}

    	return success;
    }
	
	public void onStart(Activity act) {
		// The reference is replaced before use, so the helper and later toasts use the activity
		// that is starting now.
		this.activity = act;
		if (ApplicationMetaInfo.isInitialized() && NetworkUtil.haveInternet(activity.getApplicationContext())) {
			if (LogUtil.alogdEnabled)
				LogUtil.logInfo(TAG, "onStart");
			getHelper().onStart(activity);
		}
	}
	   
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    	if (ApplicationMetaInfo.isInitialized() && NetworkUtil.haveInternet(activity)) {
    		getHelper().onActivityResult(requestCode, responseCode, intent);
    	}
    }
          
    /**
     * Passes only when ApplicationMetaInfo is initialized; with showPopUp it also shows a dialog
     * on failure.
     */
    public boolean checkPlayServices(boolean showPopUp) {
    	if (!ApplicationMetaInfo.isInitialized()) {
    		if (showPopUp) {
    			DialogUtil.createDialogWithResIds(activity,
    	    			activity.getString(StringResources.not_support_google_play_service), -1,  -1).show();
    		}
    		return false;
    	}
    	return true;
    }
    
    protected static final String TAG = "GpsWrapper";
    static final String LEADER_BOARD_ALL_ID = "tag_open_all_leaderboards";

}
