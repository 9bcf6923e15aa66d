package app.config;

import android.app.Activity;

import app.obnotec.GpsWrapper;

final class LeaderboardSubmitTask implements Runnable {

    final GpsWrapper gamesClient;
    final String leaderboardId;
    final long score;
    final Activity activity;
    final int requestCode;

    LeaderboardSubmitTask(GpsWrapper gamesClient1, String leaderboardId1, long score1, Activity activity1, int requestCode1) {
        gamesClient = gamesClient1;
        leaderboardId = leaderboardId1;
        score = score1;
        activity = activity1;
        requestCode = requestCode1;
    }

    @Override
    public void run() {
        Runnable fromThread = null;
        gamesClient.submitScore(leaderboardId, score, fromThread);
        gamesClient.showLeaderboard(activity, leaderboardId, requestCode, fromThread, true);
    }

}
