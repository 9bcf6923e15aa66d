/*
 * Declares the callback HeavyTaskManager implements to learn a task finished.
 */
package app.core.task;

public interface TaskListener {
    void onTaskFinish(HeavyTask task);
}
