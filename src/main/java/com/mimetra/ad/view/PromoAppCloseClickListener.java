/*
 * Routes the close button's click to PromoAppDialog.onCloseClicked, which dismisses, cleans up and
 * runs the callback.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoAppCloseClickListener implements View.OnClickListener {
    final PromoAppDialog dialog;

    PromoAppCloseClickListener(PromoAppDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.onCloseClicked();
    }
}
