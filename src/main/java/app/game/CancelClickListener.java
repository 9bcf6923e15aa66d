/*
 * Dialog button handler that closes the menu activity it was built with, whichever button was
 * pressed.
 */
package app.game;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{

	final MenuActivityBase activity;

	CancelClickListener(MenuActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
