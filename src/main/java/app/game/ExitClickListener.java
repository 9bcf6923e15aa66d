/*
 * Dialog button handler that finishes the menu activity and then ends the whole process with exit
 * status zero.
 */
package app.game;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{

	final MenuActivityBase activity;

	ExitClickListener(MenuActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
		System.exit( 0 );

	}
}
