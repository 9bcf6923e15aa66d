/*
 * Deletes one snapshot off the UI thread. doInBackground passes the activity's API client to
 * SnapshotManager.delete and blocks on the pending result. onPostExecute runs back on the UI
 * thread, logs the status code and reloads the backup list whatever that status was.
 */
package com.mimetra.savegame;

import android.os.AsyncTask;
import android.util.Log;

import app.util.LogUtil;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

class DeleteSnapshotTask extends AsyncTask<Void, Void, Snapshots.DeleteSnapshotResult> {
	
	final SelectSaveGameActivity activity;
	final SnapshotMetadata snapshot;
	
	DeleteSnapshotTask(SelectSaveGameActivity activity, SnapshotMetadata snapshot) {
		super();
		this.activity = activity;
		this.snapshot = snapshot;
	}
	
    @Override
    protected Snapshots.DeleteSnapshotResult doInBackground(Void... params) {
    	Log.i("SelectSaveGameActivity",
    	        "Calling open with (deleteSnapshot) 1 - " + snapshot.getUniqueName());
    	PendingResult<Snapshots.DeleteSnapshotResult> result = SnapshotManager.getInstance().delete(
                activity.googleApiClient, snapshot);
		// await blocks until the deletion finishes, which is why it runs in doInBackground.
		return result.await();
    }

    @Override
    protected void onPostExecute(Snapshots.DeleteSnapshotResult snapshotResults) {
        int status = snapshotResults.getStatus().getStatusCode();
        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "Listing snapshots .. onPostExecute, status - " + status);
        
        //refresh
        activity.loadBackupData();
    }
}
