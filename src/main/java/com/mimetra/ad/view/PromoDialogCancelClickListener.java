/*
 * Routes the cancel button's click to PromoDialog.onCloseClicked, so cancel behaves like close and
 * records the shown time.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoDialogCancelClickListener implements View.OnClickListener {
    final PromoDialog dialog;

    PromoDialogCancelClickListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.onCloseClicked(v);
    }
}
