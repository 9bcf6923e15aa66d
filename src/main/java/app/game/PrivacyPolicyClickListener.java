package app.game;

import android.preference.Preference;

import app.util.AppUtils;
import app.util.FlurryLogger;

class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity game;

	PrivacyPolicyClickListener(SettingsActivity settings, SettingsActivity game) {

		this.settings = settings;
		this.game = game;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the page through AppUtils, then records the GDPR action "view_p_policy"; the click
		// is always consumed.
		AppUtils.openStorePage(game);
		FlurryLogger.logGdprAction(game, "view_p_policy");
		return true;
	}
}
