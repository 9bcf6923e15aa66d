/*
 * Click listener that sends a view click to the settings activity's back handling.
 */
package app.game;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    BackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
