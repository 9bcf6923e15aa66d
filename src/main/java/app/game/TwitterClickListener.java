/*
 * On click, reads the URL from the follow_twitter_url string resource and opens it through
 * IntentUtil, returning true so the preference framework treats the click as handled.
 */
package app.game;

import android.preference.Preference;

import app.util.IntentUtil;
import app.config.StringResources;

class TwitterClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;

	TwitterClickListener(SettingsActivity settings, SettingsActivity activity) {

		this.settings = settings;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		IntentUtil.openWebUrl(activity, activity.getString(StringResources.follow_twitter_url));
		return true;
	}
}
