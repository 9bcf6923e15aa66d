package app.game;

import android.content.Intent;
import android.preference.Preference;

import com.mimetra.savegame.SelectSaveGameActivity;

class BackupRestoreClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity game;

	BackupRestoreClickListener(SettingsActivity settings, SettingsActivity game) {

		this.settings = settings;
		this.game = game;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent();
		// setClassName with a Context takes the package from game, so the target must be declared
		// in this app.
		intent.setClassName(game, SelectSaveGameActivity.class.getName());
		game.startActivity(intent);
		return true;
	}
}
