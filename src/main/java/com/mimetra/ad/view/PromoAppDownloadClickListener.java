/*
 * Forwards a click on the download button to PromoAppDialog.onDownloadClicked, which leaves the
 * dialog open.
 */
package com.mimetra.ad.view;

import android.view.View;

class PromoAppDownloadClickListener implements View.OnClickListener {
    final PromoAppDialog dialog;

    PromoAppDownloadClickListener(PromoAppDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.onDownloadClicked();
    }
}
