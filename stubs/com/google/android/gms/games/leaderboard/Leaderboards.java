/* Stand-in for the Play Games SDK's Leaderboards: each board's best submitted score is kept in SharedPreferences;
   the "show" intents are ACTION_VIEW intents whose data URI names the board and its best score. */
package com.google.android.gms.games.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Leaderboards {
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        SharedPreferences scores = scores(client);
        // Only a larger score replaces the stored best here, while Play Games follows each board's
        // own score order, where a lower score can rank higher.
        if (!scores.contains(leaderboardId) || scores.getLong(leaderboardId, 0) < score) {
            scores.edit().putLong(leaderboardId, score).apply();
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("playgames-stand-in://leaderboards"));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Uri.Builder uri = Uri.parse("playgames-stand-in://leaderboards").buildUpon().appendPath(leaderboardId);
        if (scores(client).contains(leaderboardId)) {
            uri.appendQueryParameter("best", String.valueOf(scores(client).getLong(leaderboardId, 0)));
        }
        return new Intent(Intent.ACTION_VIEW, uri.build());
    }

    private static SharedPreferences scores(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("play_games_scores", Context.MODE_PRIVATE);
    }
}
