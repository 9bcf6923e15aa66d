/*
 * Runs the given Runnable on every click. MiscUtil uses it with the exit dialog that offers
 * rating.
 */
package app.util;

import android.content.DialogInterface;

final class PromoRunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable action;

    PromoRunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.action.run();
    }
}
