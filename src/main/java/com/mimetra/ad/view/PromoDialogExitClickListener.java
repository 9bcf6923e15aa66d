/*
 * Default exit-button handler that closes the dialog through onCloseClicked; the exit role
 * replaces it when a callback is given.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoDialogExitClickListener implements View.OnClickListener {
    final PromoDialog dialog;

    PromoDialogExitClickListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.onCloseClicked(v);
    }
}
