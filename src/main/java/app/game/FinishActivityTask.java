/*
 * Runnable that runs the activity's default back-press handling, then finishes the activity.
 */
package app.game;

class FinishActivityTask implements Runnable
{

	final MenuActivityBase activity;

	FinishActivityTask(MenuActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.superOnBackPressed();
		activity.finish();
	}
}
