/*
 * Opens the help page through Common2048Utils when the instruction row in settings is clicked, and
 * returns true to mark the click handled.
 */
package app.game;

import android.preference.Preference;

import app.config.Common2048Utils;

class InstructionClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;

	InstructionClickListener(SettingsActivity settings, SettingsActivity activity) {

		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Common2048Utils.openHelpPage(activity);
		return true;
	}
}
