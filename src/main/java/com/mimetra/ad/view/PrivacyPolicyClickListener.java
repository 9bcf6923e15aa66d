/*
 * Forwards a click on the privacy-policy button to GdprConsentDialog.onPrivacyPolicyClicked, which
 * leaves the dialog open.
 */
package com.mimetra.ad.view;

import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final GdprConsentDialog dialog;

    PrivacyPolicyClickListener(GdprConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(android.view.View v) {
        dialog.onPrivacyPolicyClicked(v);
    }
}
