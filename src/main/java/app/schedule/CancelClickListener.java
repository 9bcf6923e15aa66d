/*
 * Button handler that cancels its dialog; the rating dialog uses it for "later".
 */
package app.schedule;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
