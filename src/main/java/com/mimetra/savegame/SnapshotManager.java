package com.mimetra.savegame;

import android.content.Intent;

import app.util.LogUtil;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * The save-game screen's access to Play Games snapshots. A delete's result, however it is read,
 * is first told to this manager through DeleteResultCallback.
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
			R r = result.await();
			if (listener != null) listener.onResult(r);
			return r;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void setResultCallback(ResultCallback<? super R> callback) {
			result.setResultCallback(new ForwardingResultCallback(this, callback));
		}
	}

	private static final SnapshotManager instance = new SnapshotManager();

	static SnapshotManager getInstance() {
		return instance;
	}

	PendingResult<Snapshots.LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
		return Games.Snapshots.load(client, forceReload);
	}

	PendingResult<Snapshots.DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata snapshot) {
		return new ResultWrapper<Snapshots.DeleteSnapshotResult>(Games.Snapshots.delete(client, snapshot),
				new DeleteResultCallback(this, snapshot));
	}

	Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		return Games.Snapshots.getSelectSnapshotIntent(client, title, allowAddButton, allowDelete, maxSnapshots);
	}

	void onSnapshotDeleted(String uniqueName) {
		if (LogUtil.alogdEnabled)
			LogUtil.logInfo(SelectSaveGameActivity.TAG, "snapshot deleted: " + uniqueName);
	}
}
