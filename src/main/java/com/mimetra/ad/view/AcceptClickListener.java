/*
 * Routes a click on the consent dialog's accept button to GdprConsentDialog.onAcceptClicked,
 * passing the clicked view.
 */
package com.mimetra.ad.view;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final GdprConsentDialog dialog;

    AcceptClickListener(GdprConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(android.view.View v) {
        dialog.onAcceptClicked(v);
    }
}
