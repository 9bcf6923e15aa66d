/*
 * Dialog listener that passes the activity given at construction, and that activity's own package
 * name, to IntentUtil.openMarketByPackageName on any click.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

final class RateAppClickListener implements
		DialogInterface.OnClickListener {
	
	final Activity activity;
	RateAppClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentUtil.openMarketByPackageName(this.activity, 1, this.activity.getPackageName());
	}
}
