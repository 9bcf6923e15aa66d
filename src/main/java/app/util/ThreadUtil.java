/*
 * Provides one shared ScheduledThreadPoolExecutor, created lazily on first use, whose threads are
 * named with a pool suffix. It also provides a Handler on the main looper for posting UI work.
 * Both scheduling methods go through ensureExecutor first, so callers need no setup call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    private static ScheduledThreadPoolExecutor executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized void ensureExecutor(final String debugTag) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(null, "MyC_TPool"));
            executor.setMaximumPoolSize(3);
            executor.setKeepAliveTime(30L, TimeUnit.SECONDS);
            // With core-thread timeout enabled, the single core thread ends after 30 s idle and is
            // recreated on demand.
            executor.allowCoreThreadTimeOut(true);
        }
    }

    public static ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit timeUnit, final String debugTag) {
        ensureExecutor(debugTag);
        // Counts are taken before scheduling so the debug log can show them next to the counts
        // afterwards.
        final int activeCount = executor.getActiveCount();
        final int poolSize = executor.getPoolSize();
        final ScheduledFuture<?> scheduledFuture = executor.schedule(command, delay, timeUnit);
        if (LogUtil.alogdEnabled) {
            LogUtil.logInfo("ThreadUtil", "scheduleOnDefaultThreadPool. debugTag [" + debugTag + "], Core/Max [" + executor.getCorePoolSize() + "," + executor.getMaximumPoolSize() + "], OldActive/Pool [" + activeCount + "," + poolSize + "], Active/Pool [" + executor.getActiveCount() + "," + executor.getPoolSize() + "]");
        }
        return scheduledFuture;
    }

    public static ScheduledFuture<?> scheduleImmediately(final Runnable runnable, final String debugTag) {
        return schedule(runnable, 0L, TimeUnit.MILLISECONDS, debugTag);
    }

    // Appends the pool name to every thread name
    private static class NamedThreadFactory implements ThreadFactory
    {
        private ThreadFactory delegate;
        private String poolName;
        
        NamedThreadFactory(final ThreadFactory threadFactory, final String poolName) {
            // A null delegate falls back to Executors.defaultThreadFactory. Its names look like
            // "pool-1-thread-1", which becomes "pool-1-thread-1-MyC_TPool".
            this.delegate = ((threadFactory == null) ? Executors.defaultThreadFactory() : threadFactory);
            this.poolName = poolName;
        }
        
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = this.delegate.newThread(runnable);
            thread.setName(thread.getName() + "-" + this.poolName);
            return thread;
        }
    }
}
