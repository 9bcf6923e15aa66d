/*
 * Cancels the clicked button's dialog; the which argument is ignored.
 */
package app.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
