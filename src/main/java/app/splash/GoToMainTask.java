/*
 * Last step of the splash flow. SplashLoadCallback posts it once startup work finishes; it logs
 * the timings in debug runs, then calls gotoMainActivity on the activity held by the callback's
 * SplashDelayTask state.
 */
package app.splash;

import app.util.LogUtil;

class GoToMainTask implements Runnable {
    final SplashLoadCallback callback;
    /**
     * Milliseconds from splash start to the moment onFinished ran.
     */
    final long passMillis;
    final long taskReportMillis;

    GoToMainTask(SplashLoadCallback callback, long passedMillis, long taskReportMillis) {
        this.callback = callback;
        this.passMillis = passedMillis;
        this.taskReportMillis = taskReportMillis;
    }

    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SplashActivityBase", "SplashScreen, start calling gotoMainActivity() -- Passed time [" +
                    passMillis + "], Task start till onTasksEnd passMillis [" + taskReportMillis + "], waitTimeToMain [" + callback.state.waitMillis + "]");
        }
        callback.state.activity.gotoMainActivity();
    }
}
