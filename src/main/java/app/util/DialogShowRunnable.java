/*
 * Wraps a PromoDialog so that its show() can be handed to Activity.runOnUiThread and run on the UI
 * thread.
 */
package app.util;

import com.mimetra.ad.view.PromoDialog;

final class DialogShowRunnable implements Runnable {
    final PromoDialog dialog;

    DialogShowRunnable(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.show();
    }
}
