/*
 * Static hooks that activities call from their lifecycle callbacks. Create runs any pending
 * startup work and routes volume keys to the music stream. Start and stop open and close the
 * analytics session, and both create and start record screen size in the shared context. The skip
 * flag bypasses startup, volume and gc but never the screen-size update.
 */
package app.ad.meta;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import app.schedule.StartupTask;
import app.util.FlurryLogger;
import app.util.LogUtil;

class BaseActivityHelper {

    static public void handleCreate(Activity act, Bundle savedInstanceState, boolean skip) {

        if (!skip) {
            // Startup errors are logged rather than thrown, so the activity still finishes
            // creating.
            try {
                boolean startupPending = StartupTask.isStartupPending();

                if (startupPending) {
                    runStartupTasks(act);

                } else {
                    if (LogUtil.alogdEnabled) LogUtil.logInfo("BaseActivityHelper", "StartupTask has already run startup tasks.");
                }

                act.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("BaseActivityHelper", e.getLocalizedMessage());
            }
        }

        BaseAppMetaContext.getInstance(act.getApplicationContext()).updateScreenSize(act, LogUtil.alogdEnabled ? "onCreate" : null);
    }

    static public void handleStart(Activity act, boolean skip) {

        BaseAppMetaContext.getInstance(act.getApplicationContext()).updateScreenSize(act, LogUtil.alogdEnabled ? "onStart" : null);

        // Runs on every start and is paired with endSession in handleStop.
        FlurryLogger.initWithApiKey(act);
    }

    static public void handleResume(Activity act, boolean skip) {
    }

    static public void handlePause(Activity act, boolean skip) {
    }

    static public void handleStop(Activity act, boolean skip) {
        FlurryLogger.endSession(act);
    }

    static public void handleDestroy(Activity act, boolean skip) {

        if (!skip) {
            System.gc();

            if(LogUtil.alogdEnabled) LogUtil.logInfoDefault("BaseActivityHelper", "onDestroy, just called System.gc() on " + act.getClass().getSimpleName());
        }
    }


    static private void runStartupTasks(Activity act) {
        StartupTask.runStartup(act, null, false);
    }

}
