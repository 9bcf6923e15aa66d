/*
 * Opens the privacy policy, then records a view_p_policy GDPR action through FlurryLogger.
 * Returning true tells the preference framework the click was handled.
 */
package app.game;

import android.preference.Preference;

import app.util.AppUtils;
import app.util.FlurryLogger;

class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;

	PrivacyPolicyClickListener(SettingsActivity settings, SettingsActivity activity) {

		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppUtils.openPrivacyPolicy(activity);
		FlurryLogger.logGdprAction(activity, "view_p_policy");
		return true;
	}
}
