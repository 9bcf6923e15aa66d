package app.game;

import android.preference.Preference;

import app.config.Common2048Utils;

class InstructionClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity game;

	InstructionClickListener(SettingsActivity settings, SettingsActivity game) {

		this.settings = settings;
		this.game = game;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Help page is opened with the activity as context; returning true marks the click
		// handled.
		Common2048Utils.openHelpPage(game);
		return true;
	}
}
