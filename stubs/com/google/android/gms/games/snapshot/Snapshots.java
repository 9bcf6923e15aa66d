/* Stand-in for the Play Games SDK's Snapshots (GoogleApiClient form): lists and deletes the saved games kept by
   SnapshotStore; a client that is not connected gets status 4 (sign-in required). The picker intent is an
   ACTION_VIEW intent whose data URI names the picker. */
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;

public final class Snapshots {
    /** Status of a delete whose snapshot was not found, and of a load that could not read the store. */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    private static final int STATUS_SNAPSHOT_FOLDER_UNAVAILABLE = 4005;

    public static final class LoadSnapshotsResult implements Result {
        private final Status status;
        private final SnapshotMetadataBuffer snapshots;

        LoadSnapshotsResult(Status status, SnapshotMetadataBuffer snapshots) {
            this.status = status;
            this.snapshots = snapshots;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public SnapshotMetadataBuffer getSnapshots() {
            return snapshots;
        }
    }

    public static final class DeleteSnapshotResult implements Result {
        private final Status status;

        DeleteSnapshotResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        SnapshotMetadataBuffer none = new SnapshotMetadataBuffer(new ArrayList<SnapshotMetadata>());
        // Play services throws IllegalStateException for a client that is not connected rather
        // than returning a status.
        if (!client.isConnected()) {
            return PendingResult.of(new LoadSnapshotsResult(new Status(ConnectionResult.SIGN_IN_REQUIRED), none));
        }
        try {
            return PendingResult.of(new LoadSnapshotsResult(new Status(0), SnapshotStore.list(client.getContext())));
        } catch (IOException e) {
            return PendingResult.of(new LoadSnapshotsResult(new Status(STATUS_SNAPSHOT_FOLDER_UNAVAILABLE), none));
        }
    }

    public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
        int status = !client.isConnected() ? ConnectionResult.SIGN_IN_REQUIRED
                : SnapshotStore.delete(client.getContext(), metadata.getUniqueName()) ? 0 : STATUS_SNAPSHOT_NOT_FOUND;
        return PendingResult.of(new DeleteSnapshotResult(new Status(status)));
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
                                          boolean allowDelete, int maxSnapshots) {
        // Only the title reaches the intent, while the Play Games picker also honors the add,
        // delete and maximum-count options.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("playgames-stand-in://snapshots").buildUpon()
                .appendQueryParameter("title", title).build());
    }
}
