/*
 * Forwards the install button's click, with its view, to PromoDialog.onDownloadClicked, which
 * keeps the dialog open.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoDialogDownloadClickListener implements View.OnClickListener {
    final PromoDialog dialog;

    PromoDialogDownloadClickListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onDownloadClicked(v);
    }
}
