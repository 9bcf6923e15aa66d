/*
 * Queues heavy tasks and runs a waiting one only when no task is in the RUNNING state, taking the
 * lowest priority value first. addTask only enqueues a task as WAITING and registers this manager
 * as its listener; submit sorts the list and posts the first waiting task to the main handler.
 * When a task finishes, onTaskFinish removes it and calls submit again, so tasks chain one after
 * another. Public entry points synchronize on the manager, and the call from finish back into
 * onTaskFinish re-enters the same lock.
 */
package app.core.task;

import app.util.LogUtil;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HeavyTaskManager implements TaskListener {

    private ArrayList<HeavyTask> tasks = new ArrayList<>();

    private synchronized void runTask(HeavyTask heavyTask) {
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag, "--->>>--- runTasks, get Task [" + heavyTask.describe() + "] to run now");

        // start() marks the task RUNNING and stamps its start time before posting, so a later
        // submit sees it as running and will not start another even if execute has not begun yet.
        heavyTask.start();
        ThreadUtil.mainHandler.post(heavyTask);
    }

    public synchronized void submit() {
        if (tasks.size() == 0) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(tag, "submit, 0 task, quit.");
            return;
        }

        // Ascending by priority; Collections.sort is stable, so tasks with equal priority keep
        // their insertion order.
        if (tasks.size() > 1)
            Collections.sort(tasks, new PriorityComparator());

        String msg = LogUtil.alogdEnabled ? "submit, " + describeTasks() : null;

        HeavyTask waitTask = null;
        boolean canRun = true;
        // Any RUNNING task blocks the whole queue; a task already flagged RUNNING_OVERTIME does
        // not.
        for (HeavyTask task : tasks) {
            if (task.getState() == HeavyTask.HEAVYTASK_STATE_RUNNING) {
                canRun = false;
                break;
            }
        }
        if (!canRun) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo(tag, msg+"\n--- has task running now, can NOT run another one");
            return;
        }

        for (HeavyTask task : tasks) {
            if (task.getState() == HeavyTask.HEAVYTASK_STATE_WAITING) {
                waitTask = task; break;
            }
        }
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag,  msg + (waitTask == null ? "\n--- get NO waiting Task to run now" : ""));

        if (waitTask != null) {
            runTask(waitTask);
        }
    }

    public synchronized void addTask(HeavyTask heavyTask) {
        String msg = LogUtil.alogdEnabled ? "addTask, heavyTask: [" + heavyTask.describe() + "]" : null;
        // Before adding, at most one overtime task is finished and removed per call, which also
        // submits the next task through onTaskFinish.
        checkTaskValidation();

        boolean exist = false;
        for (HeavyTask task : tasks) {
            // Tasks are de-duplicated by type: if one of the same type is already queued or
            // running, the new one is dropped without getting a listener or a WAITING state.
            if (task.getType() == heavyTask.getType()) {
                exist = true;
                if (LogUtil.alogdEnabled)
                    msg += ",\nAlready-Exist-Task[" + task.describe() + "]. So will NOT add this task in TaskList";
                break;
            }
        }

        // Adding does not start anything; the caller must call submit().
        if (!exist) {
            heavyTask.setListener(this);
            heavyTask.setState(HeavyTask.HEAVYTASK_STATE_WAITING);
            tasks.add(heavyTask);
        }

        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag, msg);
    }

    private String describeTasks() {
        String msg = null;
        if (LogUtil.alogdEnabled) {
            msg = "printHeavyTasks, Task List -----";

            int position = 0;
            for (HeavyTask task : tasks) {
                msg += "\n" + (position = position + 1) + ". " + task.describe() + ";";
            }
        }
        return msg;
    }

    private void checkTaskValidation() {
        String msg = LogUtil.alogdEnabled ? "checkTaskValidation, " : null;

        if (LogUtil.alogdEnabled && tasks.size() == 0)
            msg += "no task to check, quit";

        HeavyTask overTask = null;
        if (tasks.size() > 0) {
            for (HeavyTask task : tasks) {
                if (task.isRunningOvertime()) {
                    overTask = task;
                    break;
                }
            }

            if (LogUtil.alogdEnabled) {
                String subMsg = (overTask != null) ? "task [" + overTask.describe() + "] is overtime, remove it." : "no task is overtime";
                msg += subMsg;
            }

            if (overTask != null) {
                String overtimeMsg = LogUtil.alogdEnabled ? "Overtime when checkTaskValidation" : null;
                HeavyTask.TaskResult result = new HeavyTask.TaskResult(HeavyTask.TASK_RESULT_CODE_RUN_OVERTIME, overtimeMsg);
                overTask.finish(result);
                // the task will be removed in onTaskFinish callback
            }
        }

        if (LogUtil.alogdEnabled)
            LogUtil.logInfo(tag, msg);
    }

    @Override
    public synchronized void onTaskFinish(HeavyTask heavyTask) {
        String msg = LogUtil.alogdEnabled ? "### onTaskFinish, heavyTask: [" + heavyTask.describe() + "],\n--- result >>> " + heavyTask.getResult().describe() : null;

        // Removal uses equals, so it only succeeds for a task still in the list; clearing the
        // listener means a repeated finish() does not call back here.
        boolean result = tasks.remove(heavyTask);
        heavyTask.setState(HeavyTask.HEAVYTASK_STATE_REMOVED);
        heavyTask.setListener(null);

        if (LogUtil.alogdEnabled) {
            msg += ", Removed ["+(String.valueOf(result).toUpperCase())+"]";
            msg += ", Task-Size [" + tasks.size() + "]";
            msg += ", ";
            msg += tasks.size() > 0 ? ("To Submit") : ("NOT Submit");
            LogUtil.logInfo(tag, msg);
        }

        // Chains to the next waiting task; with an empty list there is nothing to submit.
        if (tasks.size() > 0) {
            submit();
        }
    }

    private final static String tag = "HeavyTaskManager";

    private static class PriorityComparator implements Comparator<HeavyTask> {
        public int compare(HeavyTask base, HeavyTask target) {
            // Subtraction orders ascending, e.g. priority 1 minus 5 is negative, so billing
            // connect sorts before a banner request.
            return base.getPriority() - target.getPriority(); // acs
        }
    }

    // maps a task type to its priority; a lower value runs first
    public static class PriorityMapper {
        int mapPriority(int type) {
            int priority;
            if (type == HeavyTask.TASK_TYPE_GOOGLE_BILLING_SERVICE_CONNECT) {
                priority = 1;
            } else if (type == 5) {
                priority = 2;
            } else if (type == HeavyTask.TASK_BANNER_AD_REQUEST) {
                priority = 5;
            } else if (type == HeavyTask.TASK_INTERSTITIAL_AD_REQUEST) {
                priority = 6;
            } else if (type == HeavyTask.TASK_REWARDED_VIDEO_AD_REQUEST) {
                priority = 7;
            } else if (type == HeavyTask.TASK_FAN_SDK_INITIALIZATION) {
                priority = 10;
            } else if (type == 7) {
                priority = 11;
            } else {
                // Unlisted types get 30, after every listed type.
                priority = 30;
            }
            return priority;
        }
    }

}
