/*
 * Confirmation handler for the restore dialog: it ignores the button index, casts the owning
 * listener's activity to SavedGamesActivity and restores that listener's snapshot.
 */
package game2048.savegame;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreClickListener listener;

    RestoreConfirmListener(RestoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick (DialogInterface dialog, int index) {
        ((SavedGamesActivity)listener.activity).
                restoreSnapshot(listener.metadata);
    }
}
