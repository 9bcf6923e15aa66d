/*
 * On click, dismisses the PromoDialog and then runs the callback, which is called unchecked and so
 * must not be null.
 */
package com.mimetra.ad.view;

import android.view.View;

class DismissAndRunClickListener implements View.OnClickListener {
    final PromoDialog dialog;
    final Runnable callback;

    DismissAndRunClickListener(PromoDialog dialog, Runnable callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View v) {
        dialog.dismiss();
        callback.run();
    }
}
