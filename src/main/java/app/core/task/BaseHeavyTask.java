/*
 * Provides the shared bookkeeping for tasks that HeavyTaskManager queues: a priority looked up
 * once at construction, an integer state, a start timestamp, a result and a listener. The manager
 * sets WAITING on add, start() sets RUNNING and records the time, and run() forwards to the
 * subclass's execute(). The subclass ends its work through finish(), which stores the result and
 * notifies the listener so the manager can drop the task and start the next one.
 */
package app.core.task;

import android.content.Context;

import app.ad.meta.BaseAppMetaContext;
import app.util.LogUtil;

public abstract class BaseHeavyTask
    implements HeavyTask
{
    /**
     * Does the actual work when run() is invoked; it must eventually lead to finish(), otherwise
     * the manager keeps treating this task as running until the overtime check.
     */
    public abstract void execute();

    @Override
    public final void run() {
        this.execute();
    }

    public BaseHeavyTask(Context context, int type, String taskName) {
        Context ctx = context.getApplicationContext();
        name = taskName;
        setState(HEAVYTASK_STATE_INIT);
        this.type = type;

        // Priority comes from the app-supplied mapper when it knows this type; a null mapper or a
        // result of -1 falls back to the default table, which never returns -1.
        BaseAppMetaContext metaContext = BaseAppMetaContext.getInstance(ctx);
        HeavyTaskManager.PriorityMapper extraMapper = metaContext.getPriorityMapper();
        if (extraMapper == null || extraMapper.mapPriority(type) == -1) {
            extraMapper = new HeavyTaskManager.PriorityMapper();
        }
        priority = extraMapper.mapPriority(type);
    }

    private int priority;

    private int state = 0;

    private int type;

    private TaskListener listener;

    private String name;

    private TaskResult result;

    /**
     * 90000 ms, so a task counts as overtime after more than 90 seconds in the RUNNING state.
     */
    private final long TIMEOUT_MS = 90000;

    private long startTime = 0;

    @Override
    public void setListener(TaskListener l) {
        listener = l;
    }

    @Override
    public void finish(TaskResult result) {
        // FINISHED is set before notifying, so the listener sees the final state and the stored
        // result.
        setState(HeavyTask.HEAVYTASK_STATE_FINISHED);
        this.result = result;

        if (listener != null) {
            listener.onTaskFinish(this);
        }
    }

    @Override
    public boolean isRunningOvertime() {
        // Only a RUNNING task can be overtime; once this flips the state to RUNNING_OVERTIME,
        // later calls return false because the state no longer matches.
        boolean over = false;
        if (state == HEAVYTASK_STATE_RUNNING) {
            over = ((System.currentTimeMillis() - startTime) > TIMEOUT_MS);
        }

        if (over) {
            setState(HeavyTask.HEAVYTASK_STATE_RUNNING_OVERTIME);
        }

        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(TAG, "isRunningOvertime, TaskState[" + stateName()
                      + "], running-time [" + ((System.currentTimeMillis() - startTime) / 1000) + "] seconds"
                      + ", Threshold_Running_Overtime [" + (TIMEOUT_MS/1000) + "] seconds"
                      );

        return over;
    }

    @Override
    public void start() {
        setState(HeavyTask.HEAVYTASK_STATE_RUNNING);
        startTime = System.currentTimeMillis();
    }

    @Override
    public TaskResult getResult() {
        return result;
    }

    @Override
    public String describe() {
        String desc = typeName() + "(" + getName() + ")";
        desc += ", P-" + getPriority() + ", S-" + stateName();
        return desc;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getType() {
        return type;
    }

    private String getName() {
        return name;
    }

    /**
     * States without a label here, such as RUNNING_OVERTIME, print as "undefined".
     */
    private String stateName() {
        String str = "undefined";
        if (getState() == HeavyTask.HEAVYTASK_STATE_INIT)
            str = "Init";
        else if (getState() == HeavyTask.HEAVYTASK_STATE_WAITING)
            str = "Waiting";
        else if (getState() == HeavyTask.HEAVYTASK_STATE_RUNNING)
            str = "Running";
        else if (getState() == HeavyTask.HEAVYTASK_STATE_FINISHED)
            str = "Finished";
        else if (getState() == HeavyTask.HEAVYTASK_STATE_REMOVED)
            str = "Removed";

        return str;
    }

    private String typeName() {
        String ret = "undefined";
        if (getType() == HeavyTask.TASK_TYPE_GOOGLE_BILLING_SERVICE_CONNECT)
            ret = "BillingService_Connect";
        else if (getType() == HeavyTask.TASK_INTERSTITIAL_AD_REQUEST)
            ret = "InterstitialAd_Request";
        else if (getType() == HeavyTask.TASK_REWARDED_VIDEO_AD_REQUEST)
            ret = "RewardedVideoAd_Request";
        else if (getType() == HeavyTask.TASK_BANNER_AD_REQUEST)
            ret = "BannerAd_Request";
        else if (getType() == HeavyTask.TASK_FAN_SDK_INITIALIZATION)
            ret = "FanSdk_Init";
        return ret;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    private final static String TAG = "BaseHeavyTask";
}
