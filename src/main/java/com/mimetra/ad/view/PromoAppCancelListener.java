/*
 * Treats a cancel of the PromoAppDialog exactly like the close button, so the same cleanup and
 * callback run.
 */
package com.mimetra.ad.view;

import android.content.DialogInterface;

class PromoAppCancelListener implements DialogInterface.OnCancelListener {
    final PromoAppDialog dialog;

    PromoAppCancelListener(PromoAppDialog promoAppDialog) {
        this.dialog = promoAppDialog;
    }

    public void onCancel(DialogInterface dialog) {
        this.dialog.onCloseClicked();
    }
}
