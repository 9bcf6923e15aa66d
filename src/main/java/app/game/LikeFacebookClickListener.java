package app.game;

import android.preference.Preference;

import app.config.StringResources;
import app.util.IntentUtil;

class LikeFacebookClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity outerActivity, preferenceHost;

    LikeFacebookClickListener(SettingsActivity outerActivity1, SettingsActivity preferenceHost1) {
        outerActivity = outerActivity1;
        preferenceHost = preferenceHost1;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentUtil.openWebUrl(preferenceHost, preferenceHost.getString(StringResources.like_facebook_url));
        return true;
    }

}
