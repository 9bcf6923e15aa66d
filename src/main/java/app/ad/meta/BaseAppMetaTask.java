/*
 * Base for named tasks that register themselves in the shared context's task set; runAppMetaTasks
 * later runs each one with an activity. The name appears only in logs.
 */
package app.ad.meta;

import android.app.Activity;
import android.content.Context;

import app.util.LogUtil;

public abstract class BaseAppMetaTask {

	private String taskName = null; // just for logging

	protected BaseAppMetaTask(String name) {
		taskName = name;
	}

	/**
	 * Goes through getInstance, whose first call assigns the task set, so adding is possible once
	 * that call has completed.
	 */
	public void addToTasks(Context cxt) {
		BaseAppMetaContext ctx = BaseAppMetaContext.getInstance(cxt);
		ctx.appMetaTasks.add(this);

		if (LogUtil.alogdEnabled)
			LogUtil.logInfo("BaseAppMetaTask", "addToAppMetaTasks - TaskName [" + taskName + "]");

	}

	public void removeFromTasks(Context cxt) {

		BaseAppMetaContext ctx = BaseAppMetaContext.getInstance(cxt);
		ctx.appMetaTasks.remove(this);

		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("BaseAppMetaTask", "removeFromAppMetaTasks - TaskName [" + taskName + "]");
		}
	}

	public abstract void execute(Activity act);
}
