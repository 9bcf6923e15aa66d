/* Stand-in for the Play Games SDK's SnapshotsClient: saved games kept in files by SnapshotStore. Every call fails
   while signed out; the returned tasks are already complete. */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.SnapshotStore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

public final class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    /** The stand-in keeps one copy of each snapshot, so there is never a conflict. */
    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        // forceReload is ignored here, while Play services uses it to bypass its local cache.
        return run(() -> new AnnotatedData<SnapshotMetadataBuffer>(SnapshotStore.list(context)));
    }

    /** Results in the deleted snapshot's name. */
    public Task<String> delete(SnapshotMetadata metadata) {
        return run(() -> {
            SnapshotStore.delete(context, metadata.getUniqueName());
            return metadata.getUniqueName();
        });
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        return run(() -> new DataOrConflict<Snapshot>(SnapshotStore.open(context, fileName, createIfNotFound)));
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        // The conflict policy is ignored here, while Play services uses it to settle conflicting
        // copies of a snapshot.
        return open(fileName, createIfNotFound);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return run(() -> SnapshotStore.commit(context, snapshot, change));
    }

    /** Closes an opened snapshot without writing it (the stand-in keeps nothing open). */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return run(() -> null);
    }

    private <T> Task<T> run(Callable<T> work) {
        // Play services fails these tasks with an ApiException, while this one fails with
        // IllegalStateException or with whatever the store throws.
        if (GoogleSignIn.getLastSignedInAccount(context) == null) {
            return Tasks.forException(new IllegalStateException("Not signed in"));
        }
        try {
            return Tasks.forResult(work.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
