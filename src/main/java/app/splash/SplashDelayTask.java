/*
 * Runnable posted from startSplashTimer that starts the app's startup work through
 * StartupTask.runStartup. Through SplashLoadCallback it serves as the shared state, holding the
 * activity, Handler, start time, wait time and application context.
 */
package app.splash;

import android.content.Context;
import android.os.Handler;

import app.schedule.StartupTask;

class SplashDelayTask implements Runnable {

    final SplashActivityBase activity;
    final Handler handler;
    final long waitMillis;
    final long startMillis;
    final Context context;

    SplashDelayTask(SplashActivityBase activity, long startMillis, Context context, Handler handler, long waitMillis) {
        this.activity = activity;
        this.startMillis = startMillis;
        this.context = context;
        this.handler = handler;
        this.waitMillis = waitMillis;
    }

    @Override
    public void run() {
        // begin the loading workflow
        // and set the callback.
        StartupTask.Callback callback = new SplashLoadCallback(this);

        StartupTask.runStartup(activity, callback, true);
    }
}
