/*
 * Screen for cloud backups of saved games. onCreate builds the GoogleApiClient and wires the
 * sign-in and sign-out buttons. A connect call ends in onConnected, which shows the signed-in bars
 * and loads the list, or in onConnectionFailed, which may start one resolution whose answer
 * returns through onActivityResult with RC_SIGN_IN. The backup button saves the typed description
 * and opens the snapshot picker, and picking a new snapshot there writes a backup under a random
 * name. Grid rows call restoreSnapshot and deleteSnapshot, and one progressDialog is shared by
 * loading and deleting.
 */
package com.mimetra.savegame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ad.meta.AdBaseActivity;
import app.config.R;
import app.resources.LayoutRes;
import app.config.StringResources;
import app.config.ViewIds;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view.ViewTracker;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Random;

/**
 * Lists the player's cloud save snapshots, handles sign-in and sign-out, backs up the saved games,
 * and restores and deletes single entries.
 */
public class SelectSaveGameActivity extends AdBaseActivity implements
	    GoogleApiClient.ConnectionCallbacks,
	    GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Built in onCreate and read directly by LoadBackupListTask and DeleteSnapshotTask.
	 */
	GoogleApiClient googleApiClient;
	
	/**
	 * Created lazily by loadBackupData and deleteSnapshot, then dismissed and set to null by
	 * LoadBackupListTask and onStop, so null means no dialog is up.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Set from resolveConnectionFailure's return and cleared in onActivityResult; while true,
	 * onConnectionFailed ignores further failures.
	 */
	private boolean resolvingError = false;

	// are we currently signing in?
    private boolean signInRequested = false;
    
    /**
     * Allows the first connection failure to be resolved without a button press; after that first
     * attempt it stays false.
     */
    private boolean canAutoResolve = true;
    
    private boolean isConnected() {
    	return (googleApiClient != null && googleApiClient.isConnected());
    }
    
    /**
     * Last list set by LoadBackupListTask.
     */
    ArrayList<SnapshotMetadata> snapshotList;
    
    /**
     * queries all backup data
     */
    final void loadBackupData()
    {
    	// Nothing is queried without a connected client; the toast is the only feedback.
    	if (!isConnected())
    	{
            Toast.makeText(SelectSaveGameActivity.this, "not connected", Toast.LENGTH_SHORT).show();
            return;
        }
    	
    	// show progress dialog if needed
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(SelectSaveGameActivity.this);
			progressDialog.setMessage(getString(StringResources.loading_backup_data));
		}
		// After deleteSnapshot the dialog is already up, so it is reused here and dismissed when
		// the load finishes.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		// The activity is passed twice: as owner of the list and grid, and as the context the
		// adapter inflates with.
		new LoadBackupListTask(this, this).execute();
    }
    
    private void showSignedOutUi() {
    	findViewById(ViewIds.sign_in_bar).setVisibility(View.VISIBLE);
        findViewById(ViewIds.sign_out_bar).setVisibility(View.GONE);
    }

    private void showSignedInUi() {    	
    	findViewById(ViewIds.sign_in_bar).setVisibility(View.GONE);
        findViewById(ViewIds.sign_out_bar).setVisibility(View.VISIBLE);
    }

	private void showSnapshotPicker() {
        SnapshotManager snapshots = SnapshotManager.getInstance();
        Intent intent = snapshots.getSelectSnapshotIntent(googleApiClient, "test", true, true,
                10);

        // The picker's answer returns to onActivityResult under RC_LIST_SAVED_GAMES.
        startActivityForResult(intent, RC_LIST_SAVED_GAMES);
    }

	@Override
	public void onConnectionSuspended(int cause) {
		// The event is only logged for debugging purposes.
        if(LogUtil.alogdEnabled)
        {
            LogUtil.logInfo(TAG, "(mGoogleApiClient) onConnectionSuspended() called. Cause: " + cause);
        }		
	}
	
	final static String TAG = "SelectSaveGameActivity";
	
	/**
	 * These two codes tell apart the sign-in resolution and the snapshot picker when results come
	 * back.
	 */
	static final int RC_SIGN_IN = 9001;
	static final int RC_LIST_SAVED_GAMES = 9002;
	
	@Override
    protected void onActivityResult(int requestCode, int responseCode,
            Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                                + responseCode + ", intent=" + intent);
            }
            // Both flags are cleared whatever the response, so a later failure can start a new
            // resolution.
            signInRequested = false;
            resolvingError = false;
            if (responseCode == RESULT_OK) {
            	// Reconnecting after a successful resolution leads to onConnected, which loads the
            	// list.
            	googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_REQUIRED);
            } else {
                SignInUtils.showSignInError(this, requestCode, responseCode,
                                StringResources.signin_other_error);
            }
        } else if (requestCode == RC_LIST_SAVED_GAMES) {
            // A null intent ends handling without any action.
            if (intent != null) 
            {
            	// the picked snapshot is not used yet; a new one gets a unique name
            	if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) 
                {
                    SnapshotMetadata snapshotMetadata = intent
                            .getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                } 
            	else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) 
                {
                    // A random value below 2^281 printed in base 13 has at most 76 characters,
                    // each from 0–9 or a–c.
                    String unique = new BigInteger(281, new Random())
                            .toString(13);
                    backUp(unique);
                }
            }
        }
    }
	
	public void onBackButtonClick(View view)
	{
		super.onBackPressed();
	}
	
	public void onClickBackupButton(View view)
	{		
		EditText editText = findViewById(ViewIds.backup_desc_input);
		// Stored in a field because the picker answer arrives later in onActivityResult, where
		// backUp reads it.
		backupDescription = editText.getText().toString();
		showSnapshotPicker();
	}

	/** The description typed for the backup the picker is open for. */
	private String backupDescription;

	/** Backs up the saved games as the snapshot of this name, then reloads the list. */
	private void backUp(String name) {
		// The list reloads after every write; a failed write also shows a toast.
		SnapshotManager.getInstance().write(this, name, backupDescription, task -> {
			if (!task.isSuccessful()) Toast.makeText(this, StringResources.unknown_error_try_later, Toast.LENGTH_SHORT).show();
			loadBackupData();
		});
	}

	/** Replaces the saved games with this backup's. */
	void restoreSnapshot(SnapshotMetadata snapshot) {
		// Only a toast reports the outcome; the list is not reloaded.
		SnapshotManager.getInstance().restore(this, snapshot.getUniqueName(), task -> Toast.makeText(this,
				task.isSuccessful() ? R.string.snapshot_restored : StringResources.unknown_error_try_later,
				Toast.LENGTH_SHORT).show());
	}
	
	public void onClickSignIn(View view)
	{
		if(LogUtil.alogdEnabled)
        {
            LogUtil.logInfo(TAG, "Sign-in button clicked 1");
        }
        // A failed setup check only logs a warning; the connection attempt still goes ahead.
        if (!SignInUtils.verifySetup(SelectSaveGameActivity.this, new int[] { StringResources.app_id }))
        {
            LogUtil.logWarning(TAG, "*** Warning: setup problems detected. Sign in may not work!");
        }
        if(LogUtil.alogdEnabled)
        {
            LogUtil.logInfo(TAG, "Sign-in button clicked 2");
        }
        // Lets onConnectionFailed start a resolution even after the automatic attempt has been
        // used up.
        signInRequested = true;
        googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_REQUIRED);
	}
	
	public void onClickSignOut(View view)
	{
		if(LogUtil.alogdEnabled)
        {
            LogUtil.logInfo(TAG, "Sign-out button clicked 1");
        }
        signInRequested = false;
        
        // Signing out uses the client, so it runs before the disconnect.
        Games.signOut(googleApiClient);
        googleApiClient.disconnect();
        showSignedOutUi();
        findViewById(ViewIds.display_backup_data).setVisibility(View.GONE);		
	}
	
	/**
	 * This override and the next four turn off banner, native and interstitial ads for this
	 * screen.
	 */
	@Override
	protected int getAdViewId() {
		return 0;
	}

	@Override
	protected int getHouseAdImageViewId() {
		return -1;
	}

	@Override
	protected boolean isInterstitialEnabled() {
		return false;
	}

	@Override
	protected boolean hasBannerAdInThisActivity() {
		return false;
	}

	protected boolean hasNativeAdInThisActivity() {
		return false;
	}

	@Override
	protected boolean isWhiteApp() {
		return false;
	}
	
	private GoogleSignInClient signInClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.select_save_game);
		
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The app-folder Drive scope is the one cloud snapshots are stored under.
        builder.requestScopes(new Scope(Scopes.DRIVE_APPFOLDER));
        signInClient = GoogleSignIn.getClient(this, builder.build());
        // The activity receives both connection callbacks, so each connect ends in onConnected or
        // onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this, this, this).build();
        
        findViewById(ViewIds.button_sign_in).setOnClickListener(new SignInClickListener(this));
        findViewById(ViewIds.button_sign_out).setOnClickListener(new SignOutClickListener(this));
        
        // The bars and the backup area follow the connection state, and a connected client loads
        // the list at once.
        if (!isConnected()) 
		{
		    if (LogUtil.alogdEnabled) {
		    	LogUtil.logInfo(TAG, "onCreate mGoogleApiClient connected - false");
		    } 
		    showSignedOutUi();
		    findViewById(ViewIds.display_backup_data).setVisibility(View.GONE);
		} 
		else 
		{
		    if (LogUtil.alogdEnabled) {
		    	LogUtil.logInfo(TAG, "onCreate mGoogleApiClient connected - true");
		    } 
		    showSignedInUi();
		    findViewById(ViewIds.display_backup_data).setVisibility(View.VISIBLE);
	    	loadBackupData();
		}
		
		ViewTracker.getInstance(this).track(getWindow().getDecorView());
	}
	
	/**
	 * Grid adapter over the snapshot list. setItems must be called before the grid asks for the
	 * count, because items starts out null.
	 */
	class BackupGridAdapter extends BaseAdapter
    {
		private Activity activity;
		
		// 인플레이션을 위해 멤버 변수로 관리한다.
		private LayoutInflater inflater = null;	

		BackupGridAdapter(Activity activity)
		{
			this.activity = activity;
			this.inflater = LayoutInflater.from(this.activity);
		}
		
		/**
		 * 갱신시에 아이템 리스트를 셋팅할 수 있게
		 * @param items
		 */
		void setItems(ArrayList<SnapshotMetadata> items)
		{
			this.items = items;
		}
		
		ArrayList<SnapshotMetadata> items;

		SelectSaveGameActivity getOwner() {
			return SelectSaveGameActivity.this;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound by position straight from items in getView, so these two values are
			// not used for binding.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("SelectSaveGameGridAdapter",
						"SelectSaveGameGridAdapter.getView(), position - "+position);
			}
			
			View v = convertView;
			// Only new views are inflated and tracked; recycled ones are rebound to the current
			// position.
			if(v == null)
			{
				//make a new view
				v = this.inflater.inflate(LayoutRes.widget_backupgame_list_item, null);
				ViewTracker.getInstance(this.activity).track(v);
			}
			
			SnapshotMetadata snapshotMetadata = items.get(position);
			return bindItemView(snapshotMetadata, v);
		}
		
		private View bindItemView(final SnapshotMetadata snapshotMetadata, View itemView) 
		{
			
		    // The icon font is reapplied to both buttons on every bind.
		    Typeface icoFont = AppUtils.getTypeface(activity, "fonts/fontawesome-webfont.ttf");
			// Restore button
		    Button restoreButton = itemView
		            .findViewById(ViewIds.btn_restore);
		    restoreButton.setTypeface(icoFont);
		    // Listeners are set on every bind, so a recycled row replaces the actions of its
		    // previous snapshot.
		    restoreButton.setOnClickListener(v -> restoreSnapshot(snapshotMetadata));
		    // Delete button
	        Button deleteButton = itemView
	                .findViewById(ViewIds.btn_remove);
	        deleteButton.setTypeface(icoFont);
	        deleteButton.setOnClickListener(new RemoveBackupClickListener(this, snapshotMetadata));

	        // Load the description
	        TextView descriptionText = itemView
	                .findViewById(ViewIds.backup_item_desc);
	        
	        descriptionText.setText(snapshotMetadata.getDescription());

	        if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("SelectSaveGameGridAdapter",
						"SelectSaveGameGridAdapter.createListItemView(), item's UniqueName - "+snapshotMetadata.getUniqueName());
			}
	        return itemView;
		}
    }
	
	@Override
	protected void onDestroy() {
		// Drops the activity's reference to the last loaded list.
		snapshotList = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Dismissed on stop so the dialog does not outlive the visible screen; the null lets the
		// next load create a new one.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}		
		super.onStop();
	}

	@Override
	public void onConnected(Bundle bundle) {
		if(LogUtil.alogdEnabled)
		{
			LogUtil.logInfo(TAG, "(mGoogleApiClient onConnected) Sign-in successful! Loading game state from cloud.");
		}
		showSignedInUi();
    	findViewById(ViewIds.display_backup_data).setVisibility(View.VISIBLE);
    	// Every successful connection reloads the list.
    	loadBackupData();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
        if(LogUtil.alogdEnabled)
        {
            LogUtil.logInfo(TAG, "(mGoogleApiClient) onConnectionFailed() called, result: " + result);
        }
        // Only one resolution runs at a time; failures during it change nothing, not even the UI.
        if(resolvingError)
        {
            // Already attempting to resolve an error.
            if(LogUtil.alogdEnabled)
            {
                LogUtil.logDebug(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            }
            return;
        }

        // A resolution is tried on the first failure or after a sign-in click. Both flags are
        // cleared first, so a later failure without a click only shows the signed-out UI.
        if ((signInRequested) || (canAutoResolve)) {
        	canAutoResolve = false;
        	signInRequested = false;
        	resolvingError = SignInUtils.resolveConnectionFailure(this,
                    googleApiClient, result, RC_SIGN_IN, StringResources.signin_other_error);
        }
        // The signed-out UI shows after each handled failure, including one now being resolved.
        showSignedOutUi();
    	findViewById(ViewIds.display_backup_data).setVisibility(View.GONE);
	}
	
	@Override
	protected void onAwardAppInstalled(boolean isHLS, String awardApp,
			boolean installed) {
		
	}
    
    void deleteSnapshot(SnapshotMetadata snapshot)
	{
    	// The dialog is reused if present and stays up until the reload after the deletion
    	// dismisses it.
    	if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(SelectSaveGameActivity.this);
			progressDialog.setMessage(getString(StringResources.loading_backup_data));
		}
		progressDialog.show();
		
		// The task deletes in the background and then calls loadBackupData.
		new DeleteSnapshotTask(this, snapshot).execute();
	}
}
