/*
 * When the consent dialog is cancelled, dismisses it through the stored GdprConsentDialog
 * reference rather than the interface argument.
 */
package com.mimetra.ad.view;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final GdprConsentDialog dialog;

    DismissOnCancelListener(GdprConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
