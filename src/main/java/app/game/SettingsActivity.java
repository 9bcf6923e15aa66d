/*
 * Shows the settings screen full-screen from one of two preference XML files, adds a close button
 * under the list and wires each preference row to its click listener. onCreate must load the
 * preference XML before initPreferences, because rows are looked up by key. Back finishes with a
 * fixed result code, and results from started activities are only logged. When ads are enabled, a
 * promo bubble is scheduled on start and hidden on stop.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;
import android.widget.Button;

import app.meta.ProjectRegistry;
import app.view.ViewTracker;
import app.util.LogUtil;
import app.config.StringResources;
import app.config.XmlResources;
import app.config.R.layout;

import com.mimetra.ad.view.PromoAppOfferBubble;

public class SettingsActivity extends PreferenceActivity {

	PromoAppOfferBubble promoBubble;
	Handler handler;
	boolean adEnabled = false;

	/**
	 * initialize preferences
	 */
	@SuppressWarnings("deprecation")
	private void initPreferences() {

		// Only the feedback listener gets the application context; every other listener receives
		// this activity for both of its arguments.
		Context appContext = getApplicationContext();
		Preference likeFacebook = findPreference("pref_like_fb_page");
		if (likeFacebook != null) {
			likeFacebook.setOnPreferenceClickListener(new LikeFacebookClickListener(this, this));
		}

		Preference twitter = findPreference("pref_follow_twitter");
		if (twitter != null) {
			twitter.setOnPreferenceClickListener(new TwitterClickListener(this, this));
		}

		Preference feedback = findPreference("pref_feedback_to_us");
		if (feedback != null) {
			feedback.setOnPreferenceClickListener(new FeedbackClickListener(this, this, appContext));
		}

		Preference privacyPolicy = findPreference("pref_privacy_policy");
		if (privacyPolicy != null) {
			privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this, this));
		}

		Preference instruction = findPreference("pref_instruction");
		// Unlike the other rows, this one is not null-checked, so both XML files must define
		// pref_instruction.
		instruction.setOnPreferenceClickListener(new InstructionClickListener(this, this));

		Preference developerOtherGames = findPreference("pref_download_new_game");
		if (developerOtherGames != null) {
			developerOtherGames.setOnPreferenceClickListener(new MoreGamesClickListener(this, this));
		}

		Preference backupRestoreButton = findPreference("pref_backup_restore");
		if (backupRestoreButton != null) {
			backupRestoreButton.setOnPreferenceClickListener(new BackupRestoreClickListener(this, this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {

		super.onActivityResult(requestCode, responseCode, data);
		// Output goes only to debug logging and only when it is enabled; the result itself changes
		// nothing here.
		if ((data != null) && (LogUtil.alogdEnabled)) {
			LogUtil.logDebug("SettingsActivityBase", "Extras = " + data.getExtras());
			LogUtil.logDebug("SettingsActivityBase", "Action = " + data.getAction());
			LogUtil.logDebug("SettingsActivityBase", "Data = " + data.getData());
		}
		if (LogUtil.alogdEnabled) {
			LogUtil.logDebug("SettingsActivityBase", "request = " + requestCode);
			LogUtil.logDebug("SettingsActivityBase", "response = " + responseCode);
		}
	}

	@Override
	public void onBackPressed() {

		// Sets result code 1912 before finishing, in place of the canceled result a plain back
		// press would give.
		this.setResult(1912);
		this.finish();
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(layout.activity_settings);

		// preferences
		if (ProjectRegistry.isProjectTag24(this)) {
			addPreferencesFromResource(XmlResources.settings_4_cn);
		} else {
			addPreferencesFromResource(XmlResources.settings);
		}

		Button footerButton = new Button(this);
		footerButton.setText(StringResources.close);
		footerButton.setOnClickListener(new BackClickListener(this));
		// The close button is added as a list footer, so it sits below the last preference row and
		// scrolls with the list.
		getListView().addFooterView(footerButton);

		// Must follow addPreferencesFromResource, because findPreference returns null until the
		// XML is loaded.
		initPreferences();

		ViewTracker.getInstance(this).track(getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();
		if (adEnabled) {
			// The handler and bubble are created once and reused on later starts, while each start
			// schedules the bubble again.
			if (handler == null) {
				handler = new Handler();
			}
			if (promoBubble == null) {
				promoBubble = new PromoAppOfferBubble(this);
			}
			promoBubble.scheduleBubble(this, 3600L, 1, true);
		}
	}

	@Override
	protected void onStop() {

		// The bubble is hidden before the superclass stops, and only if onStart has created it.
		if (promoBubble != null) {
			promoBubble.hideBubble();
		}
		super.onStop();
	}
}
