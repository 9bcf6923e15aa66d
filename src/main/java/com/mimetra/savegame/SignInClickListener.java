/*
 * Forwards each sign-in button click, with its view, to the activity's onClickSignIn, which starts
 * the connection.
 */
package com.mimetra.savegame;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final SelectSaveGameActivity activity;

    SignInClickListener(SelectSaveGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	activity.onClickSignIn(view);
    }
};
