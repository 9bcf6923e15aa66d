/*
 * One shared instance serves two APIs. load, delete and the select intent use GoogleApiClient
 * calls, while write and restore use a SnapshotsClient for the last signed-in account with Task
 * listeners. delete wraps its pending result in a ResultWrapper whose listener is a
 * DeleteResultCallback for that snapshot. write opens or creates the snapshot, writes the export
 * and commits; restore opens, reads, applies the bytes and discards.
 */
package com.mimetra.savegame;

import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;
import game2048.savegame.SaveGameManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;

/**
 * The save-game screen's access to Play Games snapshots. A delete's result, however it is read,
 * is first told to this manager through DeleteResultCallback. Backups hold SaveGameManager's export.
 */
final class SnapshotManager {
	interface ResultListener {
		void onResult(Result result);
	}

	/** A pending result whose listener hears the result before the caller does. */
	static final class ResultWrapper<R extends Result> extends PendingResult<R> {
		final PendingResult<R> result;
		final ResultListener listener;

		ResultWrapper(PendingResult<R> result, ResultListener listener) {
			this.result = result;
			this.listener = listener;
		}

		@Override
		public R await() {
			// Blocks until the result arrives, then tells the listener on the same thread before
			// returning the result.
			R r = result.await();
			if (listener != null) listener.onResult(r);
			return r;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void setResultCallback(ResultCallback<? super R> callback) {
			// The caller's callback is not registered directly; it goes into a
			// ForwardingResultCallback together with this wrapper.
			result.setResultCallback(new ForwardingResultCallback(this, callback));
		}
	}

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final SnapshotManager instance = new SnapshotManager();

	static SnapshotManager getInstance() {
		return instance;
	}

	PendingResult<Snapshots.LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
		return Games.Snapshots.load(client, forceReload);
	}

	PendingResult<Snapshots.DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata snapshot) {
		// A new listener is built for each call with its snapshot, so each delete reports its own
		// snapshot.
		return new ResultWrapper<Snapshots.DeleteSnapshotResult>(Games.Snapshots.delete(client, snapshot),
				new DeleteResultCallback(this, snapshot));
	}

	Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		return Games.Snapshots.getSelectSnapshotIntent(client, title, allowAddButton, allowDelete, maxSnapshots);
	}

	/** Writes the exported saved games with this description to the snapshot of this name, made if missing. */
	void write(Context context, String name, String description, OnCompleteListener<SnapshotMetadata> done) {
		// Uses the account that Google Sign-In holds at the moment of the call.
		SnapshotsClient client = Games.getSnapshotsClient(context, GoogleSignIn.getLastSignedInAccount(context));
		// true creates the snapshot when no snapshot has this name yet.
		client.open(name, true).addOnCompleteListener(task -> {
			if (!task.isSuccessful()) {
				// A failed open reaches done as a failed task carrying the same exception, so done
				// has a single way to see failure.
				done.onComplete(Tasks.forException(task.getException()));
				return;
			}
			Snapshot snapshot = task.getResult().getData();
			// The export is built when the open completes, so it holds the preferences as they are
			// at that moment, and it replaces all earlier contents.
			snapshot.getSnapshotContents().writeBytes(SaveGameManager.getInstance().exportBytes(context));
			// The commit stores the bytes and the description; done then gets the committed
			// metadata or the commit's error.
			client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().setDescription(description).build())
					.addOnCompleteListener(done);
		});
	}

	/** Replaces the saved games with the ones in the snapshot of this name. */
	void restore(Context context, String name, OnCompleteListener<byte[]> done) {
		SnapshotsClient client = Games.getSnapshotsClient(context, GoogleSignIn.getLastSignedInAccount(context));
		// false makes an unknown name fail instead of creating an empty snapshot.
		client.open(name, false)
				.continueWith(task -> {
					// getResult rethrows a failed open, so that failure becomes the continuation's
					// failure and reaches done.
					Snapshot snapshot = task.getResult().getData();
					try {
						byte[] data = snapshot.getSnapshotContents().readFully();
						// An export that can't be parsed throws IllegalArgumentException here, so
						// done sees a failure and no preferences change.
						SaveGameManager.getInstance().restoreFromBytes(context, data);
						// done receives the raw bytes that were applied.
						return data;
					} finally {
						client.discardAndClose(snapshot); // only read, so closed unchanged
					}
				}).addOnCompleteListener(done);
	}

	void onSnapshotDeleted(String uniqueName) {
		// Only logs, and only when debug logging is on.
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo(SelectSaveGameActivity.TAG, "snapshot deleted: " + uniqueName);
	}
}
