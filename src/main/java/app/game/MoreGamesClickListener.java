package app.game;

import android.content.Intent;
import android.preference.Preference;

import com.mimetra.ad.view.MoreGamesActivity;

class MoreGamesClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity game;

	MoreGamesClickListener(SettingsActivity settings, SettingsActivity game) {

		this.settings = settings;
		this.game = game;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Explicit intent built from game, started through settings; SettingsActivity passes the
		// same activity for both.
		Intent intent = new Intent(game, MoreGamesActivity.class);
		settings.startActivity(intent);
		return true;
	}
}
