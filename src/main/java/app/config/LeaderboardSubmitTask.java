/*
 * Runnable built by Common2048Utils.submitScore. It submits a score fixed at construction to one
 * leaderboard, then shows that same leaderboard for the given activity and request code.
 */
package app.config;

import android.app.Activity;

import app.obnotec.GpsWrapper;

final class LeaderboardSubmitTask implements Runnable {

    final GpsWrapper gamesClient;
    final String leaderboardId;
    final long score;
    final Activity activity;
    final int requestCode;

    LeaderboardSubmitTask(GpsWrapper gamesClient, String leaderboardId, long score, Activity activity, int requestCode) {
        this.gamesClient = gamesClient;
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        gamesClient.submitScore(leaderboardId, score, null);
        gamesClient.showLeaderboard(activity, leaderboardId, requestCode, null, true);
    }

}
