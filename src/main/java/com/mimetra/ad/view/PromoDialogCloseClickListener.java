/*
 * Routes the close button's click to PromoDialog.onCloseClicked unless the exit role has replaced
 * this listener.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoDialogCloseClickListener implements View.OnClickListener {
    final PromoDialog dialog;

    PromoDialogCloseClickListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.onCloseClicked(v);
    }
}
