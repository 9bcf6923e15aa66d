/*
 * Preference click handler that opens the URL from the like_facebook_url string resource through
 * the preference host activity and returns true, so the click counts as handled.
 */
package app.game;

import android.preference.Preference;

import app.config.StringResources;
import app.util.IntentUtil;

class LikeFacebookClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity outerActivity, preferenceHost;

    LikeFacebookClickListener(SettingsActivity outerActivity, SettingsActivity preferenceHost) {
        this.outerActivity = outerActivity;
        this.preferenceHost = preferenceHost;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtil.openWebUrl(preferenceHost, preferenceHost.getString(StringResources.like_facebook_url));
        return true;
    }

}
