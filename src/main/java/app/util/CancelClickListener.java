/*
 * Button listener that cancels its dialog, whichever button was clicked.
 */
package app.util;

import android.content.DialogInterface;

final class CancelClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
