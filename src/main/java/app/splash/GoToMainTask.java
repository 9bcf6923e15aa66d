package app.splash;

import app.util.LogUtil;

/**
 * Last splash step. It logs the timings it was built with, then hands over to the subclass's
 * gotoMainActivity on the splash handler thread.
 */
class GoToMainTask implements Runnable {
    final SplashLoadCallback delayRun;
    final long passMillis;
    final long taskReportMillis;

    GoToMainTask(SplashLoadCallback delayRun, long passedMillis, long cusReportTime) {
        this.delayRun = delayRun;
        this.passMillis = passedMillis;
        this.taskReportMillis = cusReportTime;
    }

    @Override
    public void run() {
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("SplashActivityBase", "SplashScreen, start calling gotoMainActivity() -- Passed time [" +
                    passMillis + "], Task start till onTasksEnd passMillis [" + taskReportMillis + "], waitTimeToMain [" + delayRun.state.waitMillis + "]");
        }
        delayRun.state.mActivity.gotoMainActivity();
    }
}
