package app.game;

import android.view.View;

import app.util.PrefsUtil;

class HelpDismissClickListener implements View.OnClickListener {
    final HelpFlipperActivity owner;
    final HelpFlipperActivity game;

    HelpDismissClickListener(HelpFlipperActivity owner, HelpFlipperActivity game) {

        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onClick(View v) {

        // The flag is written before closing; apply saves asynchronously, so closing does not wait
        // for disk.
        PrefsUtil.getTemporarySettings(game).edit().putBoolean("Not_Show_Help_When_Start", true).apply();
        owner.closeWithResult();
    }
}
