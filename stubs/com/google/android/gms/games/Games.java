/* Stand-in for the Play Games SDK's Games: its leaderboard and snapshot services, the snapshots client and sign-out,
   all kept on local storage (see Leaderboards, SnapshotStore, GoogleSignIn). */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        // The account is ignored, while Play services binds the client to that signed-in account.
        return new SnapshotsClient(context);
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        GoogleSignIn.setSignedIn(client.getContext(), false);
        return PendingResult.of(new Status(0));
    }
}
