/*
 * Handles a settings-row click by opening a mail composer addressed to the project's support
 * address, with a subject built from the app-name alias. Returning true tells the preference
 * framework the click was consumed.
 */
package app.game;

import android.content.Context;
import android.preference.Preference;

import app.meta.ProjectRegistry;
import app.util.AppUtils;
import app.util.MiscUtil;
import app.config.StringResources;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settings;
	final SettingsActivity activity;
	final Context context;

	FeedbackClickListener(SettingsActivity settings, SettingsActivity activity, Context context) {

		this.settings = settings;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The subject text is read through the stored application context while the mail is
		// launched from the activity; the body is passed as null.
		MiscUtil.sendMail(activity, ProjectRegistry.getSupportEmail(activity),
				AppUtils.buildFeedbackSubject(context, (context.getText(StringResources.app_name_alias)).toString()),
				null);
		return true;
	}
}
