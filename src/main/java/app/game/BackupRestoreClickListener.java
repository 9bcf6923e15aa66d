package app.game;

import android.content.Intent;
import android.preference.Preference;

import com.mimetra.savegame.SelectSaveGameActivity;

class BackupRestoreClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;

	BackupRestoreClickListener(SettingsActivity settings, SettingsActivity activity) {

		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent();
		// setClassName with a Context takes the package from activity, so the target must be declared
		// in this app.
		intent.setClassName(activity, SelectSaveGameActivity.class.getName());
		activity.startActivity(intent);
		return true;
	}
}
