package app.game;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    BackClickListener(SettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
