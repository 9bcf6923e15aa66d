package app.game;

import android.content.Intent;
import android.preference.Preference;

import com.mimetra.ad.view.MoreGamesActivity;

class MoreGamesClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;

	MoreGamesClickListener(SettingsActivity settings, SettingsActivity activity) {

		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Explicit intent built from activity, started through settings; SettingsActivity passes the
		// same activity for both.
		Intent intent = new Intent(activity, MoreGamesActivity.class);
		settings.startActivity(intent);
		return true;
	}
}
