package app.splash;

import android.content.Context;
import android.os.Handler;

import app.schedule.StartupTask;

/**
 * Holds the splash state shared by the callback and the follow-up tasks. It is posted 10 ms ahead,
 * so startup begins only after onCreate returns.
 */
class SplashDelayTask implements Runnable {

    final SplashActivityBase activity;
    final Handler handler;
    final long waitMillis;
    final long startMillis;
    final Context context;

    SplashDelayTask(SplashActivityBase activity, long startTimer, Context context, Handler handler, long waitTime) {
        this.activity = activity;
        startMillis = startTimer;
        this.context = context;
        this.handler = handler;
        waitMillis = waitTime;
    }

    @Override
    public void run() {
        // begin the loading workflow
        // and set the callback.
        StartupTask.Callback callback = new SplashLoadCallback(this);

        StartupTask.runStartup(activity, callback, true);
    }
}
