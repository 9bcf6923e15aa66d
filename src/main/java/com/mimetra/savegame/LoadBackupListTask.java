/*
 * Loads the list of cloud snapshots off the UI thread and shows it in the activity's grid.
 * doInBackground asks SnapshotManager for a reload through the activity's API client and blocks
 * until the result arrives. onPostExecute then takes over on the UI thread: it dismisses the
 * activity's shared progress dialog, toasts a message for three error statuses and copies every
 * returned entry into a list. It releases the result buffer, stores the list on the activity and
 * binds a new adapter over it to the backup grid.
 */
package com.mimetra.savegame;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.Toast;

import app.config.ViewIds;
import app.util.LogUtil;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

class LoadBackupListTask extends AsyncTask<Void, Void, Snapshots.LoadSnapshotsResult> {

	final SelectSaveGameActivity activity;
	final Activity context;
	
	LoadBackupListTask(SelectSaveGameActivity activity, Activity context) {
		super();
		this.activity = activity;
		this.context = context;
	}
	
    @Override
    protected Snapshots.LoadSnapshotsResult doInBackground(Void... params) {
        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Listing snapshots .. doInBackground");
        Snapshots.LoadSnapshotsResult snapshotResults;
        // Passed to the load as its reload flag.
        boolean forceReload = true;
        PendingResult<Snapshots.LoadSnapshotsResult> result = SnapshotManager.getInstance().load(
                activity.googleApiClient, forceReload);
        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Listing snapshots .. doInBackground, result - " + result + ", mGoogleApiClient connected - " + activity.googleApiClient.isConnected());
        // Blocks the background thread until the snapshot list arrives.
        snapshotResults = result.await();
        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Listing snapshots .. doInBackground, awaitResult - " + snapshotResults);
        return snapshotResults;
    }

    @Override
    protected void onPostExecute(Snapshots.LoadSnapshotsResult snapshotResults) {
    	
		// dismiss progress dialog if any
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) 
		{
			activity.progressDialog.dismiss();
			// Clearing the field lets loadBackupData or deleteSnapshot create a new dialog next
			// time.
			activity.progressDialog = null;
		}
		
        int status = snapshotResults.getStatus().getStatusCode();
        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Listing snapshots .. onPostExecute, status - " + status+", snapshotResults.getSnapshots() - " + snapshotResults.getSnapshots());
        // Only these three statuses produce a toast; any other status is silent, and the buffer is
        // read below in every case.
        if (status == 4000) {
        	if(LogUtil.alogdEnabled)
                LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Error: Snapshot not found");
            Toast.makeText(activity.getBaseContext(),
                    "Error: Snapshot not found", Toast.LENGTH_SHORT)
                    .show();
        } else if (status == 4002) {
        	if(LogUtil.alogdEnabled)
                LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Error: Snapshot contents unavailable");
            Toast.makeText(activity.getBaseContext(),
                    "Error: Snapshot contents unavailable",
                    Toast.LENGTH_SHORT).show();
        } else if (status == 4005) {
        	if(LogUtil.alogdEnabled)
                LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Error: Snapshot folder unavailable");
            Toast.makeText(activity.getBaseContext(),
                    "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT)
                    .show();
        }
        
    	// Built fresh on each load, so the grid shows only what this result held.
    	ArrayList<SnapshotMetadata> backupList = new ArrayList<SnapshotMetadata>();
        
        // Names are collected only when debug logging is on, since they are used only in the log
        // line below.
        String itemNames = "";
        // Log the contents of the result buffer.
        Iterator<SnapshotMetadata> iter = snapshotResults.getSnapshots()
                .iterator();
        while (iter.hasNext()) 
        {
            SnapshotMetadata item = iter.next();
            backupList.add(item.freeze());
            if(LogUtil.alogdEnabled)
            	itemNames += item.getUniqueName() + ",";
        }
        // The list holds frozen copies, so the result's buffer can be freed.
        snapshotResults.getSnapshots().release();
        
        // The activity keeps this list until onDestroy clears it; the adapter gets the same list
        // object.
        activity.snapshotList = backupList;

        if(LogUtil.alogdEnabled)
            LogUtil.logInfo("SelectSaveGameActivity", "loadBackupDataFromCloud, Listing snapshots .. onPostExecute, items' size - " + backupList.size()+", ["+itemNames+"], "+DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
        // Created as an inner instance of the activity so its rows can call back into it for
        // restore and delete.
        SelectSaveGameActivity.BackupGridAdapter adapter = activity.new BackupGridAdapter(context);
		adapter.setItems(backupList);
		
		final GridView grid = activity.findViewById(ViewIds.backup_data_grid);
		// Replacing the adapter redraws the grid with the new list.
		grid.setAdapter(adapter);
    }
}
