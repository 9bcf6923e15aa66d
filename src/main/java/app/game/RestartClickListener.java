/*
 * On click, closes the help activity with its result, without storing any preference.
 */
package app.game;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
	final HelpFlipperActivity activity;

	RestartClickListener(HelpFlipperActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.closeWithResult();
	}
}
