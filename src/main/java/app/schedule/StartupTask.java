/*
 * Runs the app's startup sequence from an activity: logging, meta context and lifecycle, app meta
 * data, open counters, remote config, consent, trackers, fonts, device info, and then the
 * Runnables supplied by the meta context. The volatile startupRan flag is set only after every
 * step returns, so a failure leaves startup pending and a later call retries it. A call from the
 * splash screen runs the sequence even after it already ran. Any Throwable is caught and logged,
 * and the callback is then not called.
 */
package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.ads.resource.RemoteConfigLoader;
import app.meta.ApplicationMetaInfo;
import app.meta.ProjectRegistry;
import app.util.AppOpenSettings;
import app.util.AppUtils;
import app.util.DateUtil;
import app.util.LogUtil;

public class StartupTask {
    public interface Callback{
        void onFinished(long runningTime);
    }


    /**
     * Read by isStartupPending from any thread; volatile makes the write at the end of runStartup
     * visible there.
     */
    private static volatile boolean startupRan = false;
    public static boolean isStartupPending(){
        return !startupRan;
    }
    public static void runStartup(final Activity activity, Callback callback, boolean calledFromSplashScreen) {

        Log.i("StartupTask", "StartupTask begin... mAlreadyRunTask["+startupRan+"], calledFromSplashScreen[" + calledFromSplashScreen + "]");
        Context applicationContext = activity.getApplicationContext();
        // Skips the sequence only when it already ran and the call is not from the splash screen.
        if (startupRan  && calledFromSplashScreen == false)
            Log.i("StartupTask", "mAlreadyRunTask is " + startupRan + ", will not run Startup Tasks.");
        else {
            try {
                // Start time for the runningTime passed to the callback.
                long start = System.currentTimeMillis();


                LogUtil.init(applicationContext);
                BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(applicationContext);
                // Registered with the activity itself, while the other steps get the application
                // context.
                metaContext.registerLifecycle(activity);

                // ApplicationMetaInfo.initialize below receives the meta built by this call, so
                // it must come first.
                AppMetaDataHandler.initAppMetaData(applicationContext);

                AppOpenSettings.saveInstallDay(applicationContext, DateUtil.currentDateTime());
                AppOpenSettings.countAppOpen(applicationContext);
                ProjectRegistry.markUpdateTime(applicationContext);
                RemoteConfigLoader.loadRemoteConfig(applicationContext);

                ApplicationMetaInfo.initialize(applicationContext, AppMetaDataHandler.getMeta(applicationContext));
                metaContext.getConsentManager().init(activity);

                BaseAppMetaContext.getInstance(applicationContext).getTrackerManager().init(applicationContext);
                // Fails fast when save games are enabled without a helper. The throw lands in the
                // IllegalStateException catch, skipping all later steps and leaving startupRan
                // false.
                if (metaContext.usesSaveGame() && metaContext.getSaveGameHelper() == null) {
                    throw new IllegalStateException("isToUseSaveGame() is true, but getSaveGameData() returns NULL");
                }

                AppUtils.preloadTypefaces(applicationContext, new String[]{"fonts/Montserrat-Regular.ttf"});
                AppUtils.initDeviceInfo(applicationContext);
                AppUtils.printDeviceInfo(applicationContext);

                // May be null. The tasks run synchronously, in array order, on the calling thread.
                Runnable[] tasks = metaContext.createStartupTasks(applicationContext);
                if (tasks != null) {
                    for (Runnable task : tasks) {
                        task.run();
                    }
                }

                startupRan = true;

                long runningTime = System.currentTimeMillis() - start;
                LogUtil.logInfo("StartupTask", "StartupTask pass " + runningTime);
                if(callback!=null) callback.onFinished(runningTime);

            } catch (IllegalStateException e) {
                // The error toast appears only when debug logging is enabled.
                Log.e("ErrorWhen-S-t-a-r-t", "IllegalStateException - " + e.getLocalizedMessage());
                e.printStackTrace();
                if (LogUtil.alogdEnabled) {
                    LogUtil.showErrorToast(applicationContext, "StartupTask", "IllegalStateException - " + e.getLocalizedMessage());
                }
            } catch (Exception e) {
                Log.e("ErrorWhen-S-t-a-r-t", "Exception - " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch (Throwable t) {
                // Catching Throwable also stops Errors, so no startup failure propagates to the
                // activity.
                Log.e("ErrorWhen-S-t-a-r-t", "Throwable - " + t.getLocalizedMessage());
                t.printStackTrace();
            } finally {
                Log.i("StartupTask", "StartupTask end...");
            }
        }
    }


    /**
     * Counts launcher opens separately and ignores startupRan.
     */
    public static void initSettings(Context context) {
        AppOpenSettings.countLauncherOpen(context);
    }

}
