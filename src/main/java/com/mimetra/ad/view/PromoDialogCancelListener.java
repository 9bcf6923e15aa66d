/*
 * On dialog cancel, just dismisses the PromoDialog, without the shown-time record that
 * onCloseClicked adds.
 */
package com.mimetra.ad.view;

import android.content.DialogInterface;

class PromoDialogCancelListener implements DialogInterface.OnCancelListener {
    final PromoDialog dialog;

    PromoDialogCancelListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
