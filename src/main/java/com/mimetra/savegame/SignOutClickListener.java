/*
 * Forwards each sign-out button click, with its view, to the activity's onClickSignOut, which
 * signs out and disconnects.
 */
package com.mimetra.savegame;

import android.view.View;

class SignOutClickListener implements View.OnClickListener {
    final SelectSaveGameActivity activity;

    SignOutClickListener(SelectSaveGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	activity.onClickSignOut(view);
    }
};
