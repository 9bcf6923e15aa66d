/*
 * Listens for a delete result and reports the held snapshot's unique name to the owning
 * SnapshotManager as deleted, without checking the result's status.
 */
package com.mimetra.savegame;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

class DeleteResultCallback implements SnapshotManager.ResultListener 
{
    final SnapshotManager owner;
    final SnapshotMetadata snapshot;
    
    DeleteResultCallback(SnapshotManager owner, SnapshotMetadata snapshot) {
    	this.owner = owner;
    	this.snapshot = snapshot;
    }

	@Override
	public void onResult(Result result) {
		owner.onSnapshotDeleted(snapshot.getUniqueName());
	}
}
