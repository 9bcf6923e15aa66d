/*
 * Handles a click on a backup row's delete button by passing its snapshot to the adapter's owning
 * activity, which shows progress and starts the deletion.
 */
package com.mimetra.savegame;

import android.view.View;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

class RemoveBackupClickListener implements View.OnClickListener {
    final SnapshotMetadata snapshot;
    final SelectSaveGameActivity.BackupGridAdapter adapter;

    RemoveBackupClickListener(SelectSaveGameActivity.BackupGridAdapter adapter, SnapshotMetadata snapshot) {
    	this.adapter = adapter;
        this.snapshot = snapshot;
    }

    @Override
    public void onClick(View view) 
    {
    	adapter.getOwner().deleteSnapshot(snapshot);
    }
};
