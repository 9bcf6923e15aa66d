/*
 * Receives StartupTask's finish signal, then schedules the touch ad 300 ms later and the move to
 * the main activity when the remaining wait runs out.
 */
package app.splash;

import app.schedule.StartupTask;

class SplashLoadCallback implements StartupTask.Callback {
    final SplashDelayTask state;
    SplashLoadCallback(SplashDelayTask state) {
        this.state = state;
    }

    @Override
    public void onFinished(long taskReportMillis) {
        long passedMillis = System.currentTimeMillis() - state.startMillis ;

        Runnable task = new SplashTouchAdTask(this);
        state.handler.postDelayed(task, 300);

        task = new GoToMainTask(this, passedMillis, taskReportMillis);
        // Example: wait 2000, passed 1200, so main runs after 800 ms; with passed 2500 it is
        // posted at once.
        if ((state.waitMillis - passedMillis) > 0) {
            state.handler.postDelayed(task, state.waitMillis - passedMillis);
        } else {
            // run right away
            state.handler.post(task);
        }
    }
}
