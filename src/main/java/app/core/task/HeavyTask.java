/*
 * Defines the contract between heavy tasks and HeavyTaskManager: a Runnable with integer state,
 * type and priority, a listener told when the task finishes, and a TaskResult holding an outcome
 * code and message. Type codes drive priority lookup and de-duplication, and state codes track a
 * task from INIT through WAITING and RUNNING to FINISHED and REMOVED.
 */
package app.core.task;

public interface HeavyTask extends Runnable {
    class TaskResult {
        private int code;
        private String message;

        public TaskResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        private String getMessage() {
            return message;
        }

        private String codeName() {
            String ret = "undefined";
            if (code == HeavyTask.TASK_RESULT_CODE_DONE)
                ret = "Done";
            else if (code == HeavyTask.TASK_RESULT_CODE_CANCEL)
                ret = "Cancel";
            else if (code == HeavyTask.TASK_RESULT_CODE_RUN_OVERTIME)
                ret = "Run_Overtime";
            return ret;
        }

        /**
         * Pairs the code's label with the message, e.g. code 3 with a null message gives
         * "Run_Overtime, null".
         */
        String describe() {
            return "" + codeName() + ", " + getMessage();
        }
    }

    void start();

    void setState(int state);

    int getState();

    int getType();
    String describe();

    void setListener(TaskListener l);

    void finish(TaskResult result);

    TaskResult getResult();

    int getPriority();

    boolean isRunningOvertime();

    int TASK_TYPE_GOOGLE_BILLING_SERVICE_CONNECT = 0x000001;
    int TASK_INTERSTITIAL_AD_REQUEST = 0x00003;
    int TASK_REWARDED_VIDEO_AD_REQUEST = 0x00004;
    int TASK_BANNER_AD_REQUEST = 0x000002;
    int TASK_FAN_SDK_INITIALIZATION = 0x000006;



    int TASK_RESULT_CODE_DONE = 0x00001;
    int TASK_RESULT_CODE_CANCEL = 0x00002;
    int TASK_RESULT_CODE_RUN_OVERTIME = 0x00003;

    int HEAVYTASK_STATE_INIT = 1;
    int HEAVYTASK_STATE_WAITING = 2;
    int HEAVYTASK_STATE_RUNNING = 3;
    int HEAVYTASK_STATE_RUNNING_OVERTIME = 4;
    int HEAVYTASK_STATE_FINISHED = 5;
    int HEAVYTASK_STATE_REMOVED = 6;
}
