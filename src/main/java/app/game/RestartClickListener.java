package app.game;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
	final HelpFlipperActivity game;

	RestartClickListener(HelpFlipperActivity game) {

		this.game = game;
	}

	@Override
	public void onClick(View v) {

		// Closes the help screen through closeWithResult, returning to the caller.
		game.closeWithResult();
	}
}
