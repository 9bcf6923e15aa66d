package app.splash;

import android.content.Context;
import android.os.Handler;

import app.schedule.StartupTask;

/**
 * Holds the splash state shared by the callback and the follow-up tasks. It is posted 10 ms ahead,
 * so startup begins only after onCreate returns.
 */
class SplashDelayTask implements Runnable {

    final SplashActivityBase mActivity;
    final Handler handler;
    final long waitMillis;
    final long startMillis;
    final Context context;

    SplashDelayTask(SplashActivityBase activity, long startTimer, Context context, Handler hdr, long waitTime) {
        mActivity = activity;
        startMillis = startTimer;
        this.context = context;
        handler = hdr;
        waitMillis = waitTime;
    }

    @Override
    public void run() {
        // begin the loading workflow
        // and set the callback.
        StartupTask.Callback cb = new SplashLoadCallback(this);

        StartupTask.runStartup(mActivity, cb, true);
    }
}
