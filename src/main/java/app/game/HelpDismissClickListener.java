/*
 * On click, stores the flag Not_Show_Help_When_Start as true in the temporary settings, then
 * closes the help activity with its result; apply writes the flag asynchronously.
 */
package app.game;

import android.view.View;

import app.util.PrefsUtil;

class HelpDismissClickListener implements View.OnClickListener {
    final HelpFlipperActivity owner;
    final HelpFlipperActivity activity;

    HelpDismissClickListener(HelpFlipperActivity owner, HelpFlipperActivity activity) {

        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        PrefsUtil.getTemporarySettings(activity).edit().putBoolean("Not_Show_Help_When_Start", true).apply();
        owner.closeWithResult();
    }
}
